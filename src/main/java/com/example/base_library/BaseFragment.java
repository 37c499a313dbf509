/*
 * Supplies an abstract support-library Fragment that subclasses extend by naming a layout,
 * finishing setup in initAfter and loading data in lazyLoad. The view is inflated from
 * getLayoutResource during onCreateView and stored in contentView, which findViewById and the
 * visibility hooks read; initAfter runs once the host activity has been created. The Volley
 * helpers pass their results to mHandler as Messages. The String GET overloads all funnel into one
 * full GET method, and the JSON-body overloads funnel into one full method that takes the HTTP
 * method. The fragment joins the event bus in onCreate and leaves it in onDestroy, while
 * openActivity and the progress HUD work through the host activity.
 */
package com.example.base_library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.example.base_library.handle.IHandleMessage;
import com.example.base_library.handle.MyHandler;
import com.example.base_library.httprequest.MyVolleyError;
import com.example.base_library.httprequest.SingleVolleyRequestQueue;
import com.example.base_library.stack.BusProvider;
import com.example.base_library.stack.PendingUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 基础Fragment类
 */
public abstract class BaseFragment extends Fragment implements IHandleMessage {
	/**
	 * 提示窗
	 */
	public KProgressHUD hud;
	/**
	 * 主线程handler
	 */
	public MyHandler<BaseFragment> mHandler;
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * Root view made in onCreateView; it is null until then and again after onDestroy, and both
	 * findViewById and setUserVisibleHint test it before use.
	 */
	private View contentView;
	/**
	 * Saved by onCreateView so that setContentView(int) can inflate with it later; null before the
	 * first onCreateView and after onDestroy.
	 */
	public LayoutInflater inflater;
	private ViewGroup container;
	/**
	 * Mirrors the latest user-visible hint, and is updated even when no view exists yet.
	 */
	protected boolean isVisible;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加入到事件广播
		BusProvider.getInstance().register(this);
		// Every request callback sends through this handler, so requests should only be issued
		// once onCreate has run.
		mHandler = new MyHandler<>(this);
	}

	@Override
	public void onAttach(Activity activity) {
		// Kept for getApplicationContext, which therefore returns the host activity rather than
		// the Android application context, and returns null before attach.
		this.context = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// inflater and container are stored before the delegate runs because setContentView(int)
		// inflates with them.
		this.inflater = inflater;
		this.container = container;
		onCreateView(savedInstanceState);
		// If an override of onCreateView(Bundle) sets no view, the default Fragment behaviour
		// decides what is returned.
		return contentView == null ? super.onCreateView(inflater, container, savedInstanceState) : contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initAfter runs after the view exists and after the activity's onCreate has finished, so
		// it can use findViewById and getActivity.
		initAfter(savedInstanceState);
	}

	/**
	 * 设置layout
	 *
	 * @param savedInstanceState
	 */
	public void onCreateView(Bundle savedInstanceState) {
		// Default layout path. Subclasses that override this method must call setContentView
		// themselves, or contentView stays null.
		setContentView(getLayoutResource());
	}

	/**
	 * 获取上下文
	 *
	 * @return Context
	 */
	public Context getApplicationContext() {
		// This is not the Android application context but the Activity stored in onAttach, and the
		// Volley queue is obtained with it.
		return context;
	}

	/**
	 * 加入layout
	 *
	 * @param layoutResID
	 */
	public void setContentView(int layoutResID) {
		// attachToRoot is false, so the view is only returned here and attached elsewhere; the
		// layout root must be a ViewGroup, or the cast throws ClassCastException.
		setContentView((ViewGroup) inflater.inflate(layoutResID, container, false));
	}

	/**
	 * @param view
	 */
	public void setContentView(View view) {
		this.contentView = view;
	}

	public View getContentView() {
		return this.contentView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T findViewById(int id) {
		// The cast is unchecked, so a wrong T only fails at the caller's assignment.
		return contentView != null ? (T) contentView.findViewById(id) : null;
	}

	public abstract int getLayoutResource();

	/**
	 * 加载完成后执行的工作
	 *
	 * @param savedInstanceState
	 */
	public abstract void initAfter(Bundle savedInstanceState);

	/**
	 * 懒加载方法，当fragment展现在用户面前的时候，就自动调用
	 */
	protected abstract void lazyLoad();

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Once the view, container and inflater are cleared, findViewById returns null and the
		// fragment holds no view.
		contentView = null;
		container = null;
		inflater = null;
		// 从事件广播中移除
		BusProvider.getInstance().unregister(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Reflection sets the support Fragment's private mChildFragmentManager field to null
			// on each detach; if the field is missing or cannot be accessed, the detach ends in a
			// RuntimeException.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 当fragment的UI显示对用户可见时调用
	 *
	 * @param isVisibleToUser
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (this.getUserVisibleHint()) {
			// Runs on every hint change, so lazyLoad fires each time the fragment becomes visible,
			// not just once. The hint can be set before onCreate (a pager page not yet attached),
			// when neither the view nor mHandler exists yet: then nothing loads here, and the
			// fragments that load call lazyLoad from initAfter.
			isVisible = true;
			if (contentView != null)
				onVisible();
		} else {
			isVisible = false;
			// Unlike the visible branch, onInvisible is called whether or not a view exists, so
			// overrides must cope with a null contentView.
			onInvisible();
		}
	}

	/**
	 * 当fragment从用户面前不可见时调用
	 */
	protected void onInvisible() {

	}

	/**
	 * 当fragment的UI显示对用户可见时调用
	 */
	protected void onVisible() {
		// A subclass that overrides onVisible without calling super loses this lazyLoad call.
		lazyLoad();
	}

	/**
	 * The request methods send Messages whose what is the caller's code (1 if none is given), with
	 * the String or JSONObject body in obj. Failures use what 2 with no obj, so a caller that
	 * picks 2 as its own code cannot tell success from failure.
	 */
	@Override
	public void onHandleMessage(Message msg) {

	}

	/**
	 * 普通的StringRequest请求（Get）
	 *
	 * @param url 请求Url
	 */
	public void myStringRequest(String url) {
		myStringRequest(url, 1);
	}

	/**
	 * 普通的StringRequest请求（Get）
	 *
	 * @param url  请求Url
	 * @param what msg.what值
	 */
	public void myStringRequest(String url, final int what) {
		myStringRequest(url, null, what, null);
	}

	/**
	 * 带token和版本号的StringRequest请求（Get）
	 *
	 * @param url      请求Url
	 * @param what     msg.what值
	 * @param token    token
	 * @param versions 版本号
	 */
	public void myStringRequest(String url, final String token, final String versions, final int what) {
		// Note the argument order: token and versions come before what, unlike the four-argument
		// form this forwards to.
		myStringRequest(url, token, what, versions);
	}

	/**
	 * 带token的StringRequest请求（Get）
	 *
	 * @param url   请求Url
	 * @param what  msg.what值
	 * @param token token
	 */
	public void myStringRequest(String url, final String token, final int what) {
		myStringRequest(url, token, what, null);
	}

	/**
	 * 带token的StringRequest请求（Get）
	 *
	 * @param url   请求Url
	 * @param token token
	 */
	public void myStringRequest(String url, final String token) {
		myStringRequest(url, token, 1, null);
	}

	/**
	 * 带版本号的StringRequest请求（Get）
	 *
	 * @param url      请求Url
	 * @param token    token
	 * @param versions 版本号
	 */
	public void myStringRequest(String url, final String token, final String versions) {
		myStringRequest(url, token, 1, versions);
	}

	/**
	 * 带token和版本号的StringRequest请求（Get）
	 *
	 * @param url      请求Url
	 * @param token    token
	 * @param what     msg.what值
	 * @param versions 版本号
	 */
	public void myStringRequest(String url, final String token, final int what, final String versions) {
		// 该Http请求创建
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Message msg = new Message();
						msg.what = what;
						msg.obj = response;
						mHandler.sendMessage(msg);
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Every failure, whatever its cause, is first given to MyVolleyError with
						// the host activity and then signalled with the fixed what 2.
						MyVolleyError.getVolleyError(getActivity(), error);
						Message msg = new Message();
						msg.what = 2;
						mHandler.sendMessage(msg);
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Headers are built per request. Token "abc" with versions "2" gives Authorization
				// "bearer abc" and version "2"; a null value adds no header, so two nulls give an
				// empty map.
				Map<String, String> map = new HashMap<>();
				if (token != null) {
					map.put("Authorization", "bearer " + token);
				}
				if (versions != null) {
					map.put("version", versions);
				}
				return map;
			}
		};
		// 创建成功后，加入Volley线程队列，开启线程
		SingleVolleyRequestQueue.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);

	}

	public void myStringRequestPost(String url, Map<String, ?> map) {
		myStringRequestPost(url, map, null, 1, null);
	}

	public void myStringRequestMethod(String url, int method) {
		// maps is null here, and Gson serializes it as the JSON literal null for the body.
		myStringRequestPost(url, null, null, 1, null, method);
	}

	public void myStringRequestMethod(String url, Map<String, ?> map, int method) {
		myStringRequestPost(url, map, null, 1, null, method);
	}

	public void myStringRequestPost(String url, Map<String, ?> map, int what) {
		myStringRequestPost(url, map, null, what, null);
	}

	public void myStringRequestMethod(String url, Map<String, ?> map, int what, int method) {
		myStringRequestPost(url, map, null, what, null, method);
	}

	public void myStringRequestPost(String url, Map<String, ?> map, String token) {
		myStringRequestPost(url, map, token, 1, null);
	}

	public void myStringRequestMethod(String url, Map<String, ?> map, String token, int method) {
		myStringRequestPost(url, map, token, 1, null, method);
	}

	public void myStringRequestPost(String url, Map<String, ?> map, String token, int what) {
		myStringRequestPost(url, map, token, what, null);
	}

	public void myStringRequestMethod(String url, Map<String, ?> map, String token, int what, int method) {
		myStringRequestPost(url, map, token, what, null, method);
	}


	public void myStringRequestPost(final String url, final Map<String, ?> map, String token, final String versions) {
		myStringRequestPost(url, map, token, 1, versions);
	}

	public void myStringRequestMethod(final String url, final Map<String, ?> map, final String token, final String versions,
									  int method) {
		myStringRequestPost(url, map, token, 1, versions, method);
	}

	/**
	 * 带token的JsonObjectRequest请求
	 *
	 * @param url      String 请求Url
	 * @param maps     Map<String, ?> 请求参数
	 * @param token    String token
	 * @param what     int msg.what值
	 * @param versions String 版本号
	 * @param method   int 请求方式，未知值按Post处理
	 */

	public void myStringRequestPost(final String url, final Map<String, ?> maps, final String token, final int what, final String versions, final int method) {
		// Codes outside the eight Volley constants keep this POST default: method 99 sends POST,
		// while Request.Method.PUT passes through as PUT.
		int rm = Request.Method.POST;
		switch (method) {
			case Request.Method.DELETE:
				rm = Request.Method.DELETE;
				break;
			case Request.Method.GET:
				rm = Request.Method.GET;
				break;
			case Request.Method.HEAD:
				rm = Request.Method.HEAD;
				break;
			case Request.Method.OPTIONS:
				rm = Request.Method.OPTIONS;
				break;
			case Request.Method.PATCH:
				rm = Request.Method.PATCH;
				break;
			case Request.Method.POST:
				rm = Request.Method.POST;
				break;
			case Request.Method.PUT:
				rm = Request.Method.PUT;
				break;
			case Request.Method.TRACE:
				rm = Request.Method.TRACE;
				break;
		}
		Gson gson = new Gson();

		// The whole map becomes one JSON object used as the request body.
		String json = gson.toJson(maps, new TypeToken<Map<String, ?>>() {
		}.getType());

		// 该Http请求创建
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(rm, url, json,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// On success obj holds a JSONObject here, not the String of the GET
						// helpers, so handlers must cast according to what.
						Message msg = new Message();
						msg.what = what;
						msg.obj = response;
						mHandler.sendMessage(msg);
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						MyVolleyError.getVolleyError(getActivity(), error);
						Message msg = new Message();
						msg.what = 2;
						mHandler.sendMessage(msg);

					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> map = new HashMap<>();
				if (token != null) {
					map.put("Authorization", "bearer " + token);
				}
				if (versions != null) {
					map.put("version", versions);
				}

				return map;
			}
		};
		// 创建成功后，加入Volley线程队列，开启线程
		SingleVolleyRequestQueue.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest);
	}

	public void myStringRequestPost(final String url, final Map<String, ?> map, final String token, final int what, final String versions) {
		// Every Post-named overload ends here with POST as the method.
		myStringRequestPost(url, map, token, what, versions, Request.Method.POST);
	}

	/**
	 * activity跳转，可携带正向跳转返回值
	 *
	 * @param pClass 目标类
	 */
	public void openActivity(Class<?> pClass) {
		// 1000 is the no-result marker for every openActivity overload, so it cannot be used as a
		// real request code.
		openActivity(pClass, null, null, 1000);
	}

	public void openActivity(Class<?> pClass, int code) {
		openActivity(pClass, null, null, code);
	}

	/**
	 * activity跳转，可携带正向跳转返回值
	 *
	 * @param pClass  目标类
	 * @param pBundle 初始化显示列表
	 */
	public void openActivity(Class<?> pClass, Bundle pBundle) {
		openActivity(pClass, pBundle, null, 1000);
	}

	/**
	 * activity跳转，可携带正向跳转返回值
	 *
	 * @param pClass  目标类
	 * @param pBundle 携带数据
	 * @param code    请求码
	 */
	public void openActivity(Class<?> pClass, Bundle pBundle, int code) {
		openActivity(pClass, pBundle, null, code);
	}

	/**
	 * activity跳转，IPendingType枚举重写后可自定义跳转动画
	 *
	 * @param pClass     目标类
	 * @param pBundle
	 * @param pendingKey PendingType枚举提供了activity的各种跳转动画，自定义类IPendingType重写后可自定义跳转动画
	 */
	public void openActivity(Class<?> pClass, Bundle pBundle, PendingUtils.PendingType pendingKey) {
		openActivity(pClass, pBundle, pendingKey, 1000);
	}

	/**
	 * activity跳转,PendingType枚举提供了activity的各种跳转动画
	 *
	 * @param pClass     目标类
	 * @param pendingKey PendingType枚举提供了activity的各种跳转动画，自定义类IPendingType重写后可自定义跳转动画
	 */
	public void openActivity(Class<?> pClass, PendingUtils.PendingType pendingKey) {
		openActivity(pClass, null, pendingKey, 1000);
	}

	/**
	 * activity跳转，可携带正向跳转返回值
	 *
	 * @param pClass     目标类
	 * @param pBundle
	 * @param pendingKey
	 * @param code
	 */
	public void openActivity(Class<?> pClass, Bundle pBundle, PendingUtils.PendingType pendingKey, int code) {
		Intent intent = new Intent(getActivity(), pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		// A null or MOVE key goes through PendingUtils, and any other key starts the activity
		// directly. Example: openActivity(X.class, 5) has a null key and code 5, so
		// PendingUtils.startActivityForResult receives 5.
		if (pendingKey == null || pendingKey == PendingUtils.PendingType.MOVE) {
			if (code != 1000) {
				PendingUtils.startActivityForResult(getActivity(), intent, code);
			} else {
				PendingUtils.startActivity(getActivity(), intent);
			}
		} else {
			if (code == 1000) {
				getActivity().startActivity(intent);
			} else {
				// The activity is started on the host activity rather than on the fragment, so the
				// result arrives in the host activity's onActivityResult.
				getActivity().startActivityForResult(intent, code);
			}
		}
	}

	/**
	 * activity跳转,action跳转
	 *
	 * @param pAction 目标
	 */
	public void openActivity(String pAction) {
		openActivity(pAction, null);
	}

	/**
	 * activity跳转,action跳转
	 *
	 * @param pAction 目标
	 */
	public void openActivity(String pAction, Bundle pBundle) {
		Intent intent = new Intent(pAction);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		// Builds an implicit intent from the action; if no activity matches, startActivity throws
		// ActivityNotFoundException.
		startActivity(intent);
	}


	/**
	 * 关闭提示框
	 */
	public void dismissDialog() {
		// Does nothing if showDialog has never been called.
		if (hud != null) {
			hud.dismiss();
		}
	}


	/**
	 * 显示提示窗
	 *
	 * @param str 提示文字
	 */
	public void showDialog(String str) {

		// The HUD is made once, bound to the activity current at the first call, and reused; later
		// calls only change the label and show it again.
		if (hud == null) {
			hud = KProgressHUD.create(getActivity())
					.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
					.setDimAmount(0.5f);
		}
		hud.setLabel(str).show();
	}
}
