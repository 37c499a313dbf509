/*
 * Binds a phone number to the signed-in account through a verification code. getCode checks the
 * phone field, starts a 60-second countdown on the code button and asks the server to send a code.
 * The SMS receiver registered in onStart can fill the code field when a message arrives.
 * submitData runs judgeContent, then posts phone and code as JSON with the bearer token captured
 * from MyApplication in onCreate. It starts ServiceLoding_ when errCode is "0". onFocusChange only
 * swaps the backgrounds of the two input fields.
 */
package com.example.lovec.vintners.ui;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.httprequest.SingleVolleyRequestQueue;
import com.example.lovec.vintners.service.SMSBroadcastReceiver;
import com.example.lovec.vintners.service.ServiceLoding_;
import com.example.lovec.vintners.tool.JudgmentContent;
import com.example.lovec.vintners.view.CountDownTimerUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机界面
 */
public class ActivityBoundPhone extends Activity implements View.OnClickListener, View.OnFocusChangeListener {

    TextView tv_title;
    View vTitle;
    ImageView ib_back;
    TextView tv_code;
    TextView tv_submit;

    EditText et_phone;
    EditText et_verificationCode;
    Context context;
    MyApplication myApplication;
    /**
     * Read once in onCreate; submitData takes the access token from it, so it must hold the
     * "access_token" entry stored at sign-in.
     */
    Map<String, String> mapToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activityboundphone);
        context = this;
        myApplication = (MyApplication) getApplicationContext();
        mapToken = myApplication.getMapToken();
        init();
    }

    private void init() {
        vTitle = findViewById(R.id.boundphone_title);
        tv_title = (TextView) vTitle.findViewById(R.id.myNavigationTitle);
        tv_title.setText("绑定手机");
        ib_back = (ImageView) vTitle.findViewById(R.id.myNavigationBack);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        et_phone = (EditText) findViewById(R.id.boundphone_phone);
        et_verificationCode = (EditText) findViewById(R.id.boundphone_code);
        tv_code = (TextView) findViewById(R.id.boundphone_codeTime);
        tv_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCode();
            }
        });
        tv_submit = (TextView) findViewById(R.id.boundphone_submit);
        tv_submit.setOnClickListener(this);
        et_phone.setOnFocusChangeListener(this);
        // Both fields share this activity as focus listener; onFocusChange tells them apart by
        // view id.
        et_verificationCode.setOnFocusChangeListener(this);
    }

    int second =3;
    /**
     * System broadcast action for incoming SMS, which the receiver below listens for.
     */
    private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";

    private SMSBroadcastReceiver mSMSBroadcastReceiver;

    //启动短信验证监听
    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible; the null check keeps the receiver
        // from being registered a second time.
        if (mSMSBroadcastReceiver != null)
            return;
        /** 注册短信变化监听 */
        mSMSBroadcastReceiver = new SMSBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(ACTION);
        // Highest priority, so this receiver is asked before lower-priority receivers of ordered
        // SMS broadcasts.
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(mSMSBroadcastReceiver, intentFilter);
        mSMSBroadcastReceiver.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {
            @Override
            public void onReceived(String message) {
                // Whatever string SMSBroadcastReceiver passes replaces the contents of the code
                // field, including anything the user typed.
                et_verificationCode.setText(message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the single registration made in onStart.
        unregisterReceiver(mSMSBroadcastReceiver);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the submit button routes here; the code button has its own anonymous listener.
            case R.id.boundphone_submit:
                submitData();
                break;
            default:
                break;
        }
    }

    /**
     * 提交数据
     */
    private void submitData() {
        //判断电话填写书否正确 验证码是否填写正确
        if (!judgeContent())
            return;

        Map<String, String> map = new HashMap<>();
        map.put("phone", et_phone.getText().toString().trim());
        map.put("code", et_verificationCode.getText().toString().trim());
        // The body is the JSON object with "phone" and "code", both trimmed.
        JSONObject params = new JSONObject(map);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "http://api.wineapp.example/api/captcha/bind-phone", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // getString turns a numeric errCode into text, so both 0 and "0" count as
                    // success; any other value shows the server's msg without starting the
                    // service.
                    if ("0".equals(jsonObject.getString("errCode"))) {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                        // After a successful bind ServiceLoding_ is started with no extras.
                        ServiceLoding_.intent(ActivityBoundPhone.this).start();
                    } else {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network or HTTP failures show a fixed retry message instead of the server's msg.
                Toast.makeText(context, "绑定失败，请重试.", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String meToken = "bearer " + mapToken.get("access_token");
                map.put("Authorization", meToken);
                return map;
            }
        };
        SingleVolleyRequestQueue.getInstance(getApplication()).addToRequestQueue(jsonObjectRequest);

    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // Same phone check as judgeContent: not empty, not blank after trimming, and accepted by
        // JudgmentContent.isNumeric.
        if (TextUtils.isEmpty(et_phone.getText()) || !(et_phone.getText().toString().trim().length() > 0) || !(JudgmentContent.isNumeric(et_phone.getText().toString().trim()))) {
            Toast.makeText(context, "请输入手机号", Toast.LENGTH_LONG).show();
            return;
        }
        //进行倒计时
        CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(tv_code, 60000, 1000);
        // 60000 ms total with 1000 ms ticks. It starts before the request is sent, so the button
        // counts down even if sending fails.
        mCountDownTimerUtils.start();
        // The trimmed phone is appended to the query string exactly as typed.
        StringRequest stringRequest = new StringRequest("http://api.wineapp.example/api/captcha/bind-phone?" + "phone=" + et_phone.getText().toString().trim(), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                SVProgressHUD.dismiss(context);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The server's msg is shown whatever the outcome; a body that is not JSON is
                    // only logged.
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(context, "发送失败，请重试.", Toast.LENGTH_LONG).show();
            }
        });
        SingleVolleyRequestQueue.getInstance(getApplication()).addToRequestQueue(stringRequest);

    }

    //判断电话填写书否正确 验证码是否填写正确
    private boolean judgeContent() {
        // isEmpty rejects an empty field and the trimmed length rejects blanks; for example, "   "
        // passes isEmpty but trims to length 0.
        if (TextUtils.isEmpty(et_phone.getText()) || !(et_phone.getText().toString().trim().length() > 0) || !(JudgmentContent.isNumeric(et_phone.getText().toString().trim()))) {
            Toast.makeText(context, "请输入手机号", Toast.LENGTH_LONG).show();
            return false;
        }

        // The code is only checked for presence; its length and characters are left to the server.
        if (TextUtils.isEmpty(et_verificationCode.getText()) || !(et_verificationCode.getText().toString().trim().length() > 0)) {
            Toast.makeText(context, "请输入验证码", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // A focused field gets the textview_style2_color background and goes back to
        // textview_style2 on blur, marking the active input.
        switch (view.getId()) {
            case R.id.boundphone_phone:
                if (hasFocus) {
                    et_phone.setBackgroundResource(R.drawable.textview_style2_color);
                } else {
                    et_phone.setBackgroundResource(R.drawable.textview_style2);
                }
                break;
            case R.id.boundphone_code:
                if (hasFocus) {
                    et_verificationCode.setBackgroundResource(R.drawable.textview_style2_color);
                } else {
                    et_verificationCode.setBackgroundResource(R.drawable.textview_style2);
                }
                break;
            default:
                break;
        }
    }

}
