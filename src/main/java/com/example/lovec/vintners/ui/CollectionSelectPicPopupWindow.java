/*
 * Shows a dialog-style screen where the user types a reply and sends it. The text is posted as
 * JSON to the reply endpoint, along with the id, idtype and title taken from the launching intent.
 * The request carries a bearer token from the application-wide token map. On success the server's
 * "msg" is shown in a toast, result code 0 is set and the screen closes. On a network error the
 * screen also closes. A touch outside the content closes it too.
 */
package com.example.lovec.vintners.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionSelectPicPopupWindow extends Activity implements android.view.View.OnClickListener {
	MyApplication myApplication;
	Map<String, String> mapToken;
	// RequestQueue 将请求放入队列
	RequestQueue myQueue;
	private LinearLayout layout;
	TextView tv_Send, tv_Close;
	EditText et_Content;
	/**
	 * id, idtype and title are filled from intent extras in onStart and sent as request fields.
	 * The description that is sent is read from et_Content at submit time, not from this field.
	 */
	String id, idtype, title, description;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shareselectpicpopupwindow);
		myApplication = (MyApplication) getApplicationContext();
		// 获得自定义Token
		mapToken = myApplication.getMapToken();
		// This queue belongs to this activity and is stopped in onDestroy, so its requests stop
		// with the screen.
		myQueue = Volley.newRequestQueue(this);
		init();

	}

	@Override
	protected void onStart() {
		super.onStart();
		Intent intent = getIntent();
		// The extras are read in onStart rather than onCreate, so they are refreshed each time the
		// screen becomes visible again. A missing extra yields null.
		id = intent.getStringExtra("id");
		idtype = intent.getStringExtra("idtype");
		title = intent.getStringExtra("title");

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		myQueue.stop();
		super.onDestroy();
	}

	private void init() {
		tv_Close = (TextView) findViewById(R.id.shareselectpicpopupwindow_Close);
		tv_Close.setOnClickListener(this);
		tv_Send = (TextView) findViewById(R.id.shareselectpicpopupwindow_Send);
		tv_Send.setOnClickListener(this);
		et_Content = (EditText) findViewById(R.id.shareselectpicpopupwindow_Content);
	}

	// 点击外部区域PopupWindow消失
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that the content views do not consume closes the popup. Returning true marks
		// the event as handled.
		finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 取消
		case R.id.shareselectpicpopupwindow_Close:
			finish();
			break;
		// 提交
		case R.id.shareselectpicpopupwindow_Send:
			submitCollection();
			break;
		default:
			break;
		}
	}

	private void submitCollection() {
		// TextUtils.isEmpty guards against null or empty text, and the trim check rejects
		// whitespace-only input such as "   ". A blank submit does nothing and shows no message.
		if (!TextUtils.isEmpty(et_Content.getText())&&et_Content.getText().toString().trim().length()>0) {
			// The token is re-read here because the user may have signed in after onCreate.
			// getHeaders reads this same field when the request is sent.
			mapToken = myApplication.getMapToken();
			if (mapToken == null) {
				// 未登录时先跳转登录
				ActivitySignIn_.intent(this).start();
				// Returning keeps the popup open, so the text is still there after signing in.
				return;
			}

			// 使用HashMap封装请求参数
			Map<String, String> map = new HashMap<>();
			map.put("id", id);
			map.put("idtype", idtype);
			map.put("title", title);
			map.put("description", et_Content.getText().toString().trim());

			// 将请求参数转化为json
			JSONObject params = new JSONObject(map);
			// 创建Volley请求
			JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.vendor.example/api/reply", params,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject jsonObject) {
							try {
								// If the response has no "msg", the JSONException is only printed,
								// and the lines below still set the result and close.
								Toast.makeText(getApplicationContext(), jsonObject.getString("msg"),
										Toast.LENGTH_LONG).show();
							} catch (JSONException e) {
								e.printStackTrace();
							}
							Intent intent = new Intent(CollectionSelectPicPopupWindow.this, ActivityForumDetailed.class);
							// Result code 0 is what the caller sees when the reply succeeds.
							setResult(0, intent);
							finish();

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							// Failures close the popup without any message to the user.
							finish();
						}
					}) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					HashMap<String, String> maps = new HashMap<String, String>();
					// The header is "bearer " followed by the stored access_token. mapToken was
					// checked for null just before the request was queued.
					maps.put("Authorization", "bearer " + mapToken.get("access_token"));
					return maps;
				}
			};

			// Add the request to the RequestQueue.
			myQueue.add(request);
		}

	}

}
