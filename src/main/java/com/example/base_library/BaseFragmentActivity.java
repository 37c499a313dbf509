/*
 * Provides an abstract FragmentActivity base whose onCreate runs a fixed sequence: the pre-super
 * doSomeFeature hook, bus registration, entry into the AppStackUtils stack, the layout from
 * getLayoutResource, the subclass's initAfter, and finally the creation of mHandler. The Volley
 * helpers build GET String requests and JSON-body requests with a chosen method, and all of them
 * send their results to mHandler as Messages; failures go through MyVolleyError and arrive as what
 * 2. openActivity starts screens with or without a result, and showDialog and dismissDialog manage
 * a single progress HUD. onDestroy undoes the bus and stack entries and hides the HUD.
 */
package com.example.base_library;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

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
import com.example.base_library.stack.AppStackUtils;
import com.example.base_library.stack.BusProvider;
import com.example.base_library.stack.PendingUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseFragmentActivity extends FragmentActivity implements IHandleMessage {

    /**
     * 通用请求超时时间
     */
    protected static final int REQUEST_TIMEOUT = 10000;
    /**
     * 上下文
     */
    public Context myContext;

    /**
     * 主线程handler
     */
    public MyHandler<BaseFragmentActivity> mHandler;

    /**
     * 提示窗
     */
    public KProgressHUD hud;

    /**
     * Empty default. Messages from the request helpers carry the caller's what (1 by default) with
     * the body in obj, or what 2 with no obj on failure.
     */
    @Override
    public void onHandleMessage(Message msg) {
        // doNothing
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before setContentView, the point where settings such as
        // requestWindowFeature still take effect.
        doSomeFeature();
        super.onCreate(savedInstanceState);
        // 加入到事件广播
        BusProvider.getInstance().register(this);
        // Paired with removeActivity in onDestroy.
        AppStackUtils.getInstance().addActivity(this);
        setContentView(getLayoutResource());
        myContext = this;
        // initAfter runs while mHandler is still null, because it is only assigned on the next
        // line; code in initAfter must not use mHandler directly.
        initAfter(savedInstanceState);

        mHandler = new MyHandler<>(this);
    }

    /**
     * 在super.onCreate之前执行，供子类重写
     */
    public void doSomeFeature() {
    }

    /**
     * 为了防止字体被放大 ，重写getResources()方法
     * @return
     */
    @Override public Resources getResources() {
        Resources res = super.getResources();
        // A fresh default Configuration is applied on every call. setToDefaults sets fontScale to
        // 1, so sp text sizes ignore the system font-size setting.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 加载完成后执行的工作
     *
     * @param savedInstanceState
     */
    public abstract void initAfter(Bundle savedInstanceState);

    /**
     * 加载activity layoutResource
     *
     * @return layoutResource
     */
    public abstract int getLayoutResource();

    @Override
    public void onDestroy() {
        // 从事件广播中移除
        BusProvider.getInstance().unregister(this);
        AppStackUtils.getInstance().removeActivity(this);
        // The HUD is dismissed before super.onDestroy, so its dialog is gone before the activity
        // is torn down.
        dismissDialog();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Keep the super call: FragmentActivity uses it to route results of requests started by
        // its fragments back to those fragments.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 普通的StringRequest请求（Get）
     *
     * @param url 请求Url
     */
    public void myStringRequest(String url) {
        // Defaults: what 1, no token and no version header.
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
        // The argument order differs here: token and versions come before what.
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
                        // Each success is a new Message with the caller's what and the String body
                        // in obj.
                        mHandler.sendMessage(msg);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures of any kind are first given to MyVolleyError with this
                        // activity, then signalled with the fixed what 2 and no obj.
                        MyVolleyError.getVolleyError(BaseFragmentActivity.this, error);
                        Message msg = new Message();
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are built per request. Token "abc" with versions "2" gives Authorization
                // "bearer abc" and version "2"; null values add no header, so two nulls send none.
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
        // Any code outside the eight Volley constants keeps this POST default: method 42 sends
        // POST, while Request.Method.PUT passes through unchanged.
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

        // The whole map becomes a single JSON object used as the request body, with its keys as
        // the property names.
        String json = gson.toJson(maps, new TypeToken<Map<String, ?>>() {
        }.getType());

        // 该Http请求创建
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(rm, url, json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // On success obj holds a JSONObject here, unlike the String of the GET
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
                        MyVolleyError.getVolleyError(BaseFragmentActivity.this, error);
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
        // All Post-named overloads end here with POST as the method.
        myStringRequestPost(url, map, token, what, versions, Request.Method.POST);
    }

    /**
     * activity跳转，可携带正向跳转返回值
     *
     * @param pClass 目标类
     */
    public void openActivity(Class<?> pClass) {
        // 1000 is the no-result marker for every openActivity overload. It selects startActivity,
        // and any other code selects startActivityForResult.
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
        Intent intent = new Intent(this, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        // A null or MOVE key is routed through PendingUtils, and any other key starts the activity
        // directly with no PendingUtils call. Example: openActivity(X.class, bundle, 7) has a null
        // key and code 7, so PendingUtils.startActivityForResult(this, intent, 7) runs.
        if (pendingKey == null || pendingKey == PendingUtils.PendingType.MOVE) {
            if (code != 1000) {
                PendingUtils.startActivityForResult(this, intent, code);
            } else {
                PendingUtils.startActivity(this, intent);
            }
        } else {
            if (code == 1000) {
                startActivity(intent);
            } else {
                // The result comes back to this activity's onActivityResult with the same code.
                startActivityForResult(intent, code);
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
        // Builds an implicit intent from the action; if no installed activity handles it,
        // startActivity throws ActivityNotFoundException.
        Intent intent = new Intent(pAction);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }


    /**
     * 关闭提示框
     */
    public void dismissDialog() {
        // Does nothing when no HUD has been shown yet.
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
        // A new HUD is built on every call and replaces the field; the one showing before is
        // dismissed first, so none is left behind.
        dismissDialog();
        // The HUD is tied to this activity, dims the background by 0.5 and spins without a
        // progress value while showing str.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setDimAmount(0.5f)
                .setLabel(str)
                .show();
    }
}
