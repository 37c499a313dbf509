/*
 * Sends requests through one Volley request queue built from the application context, and passes
 * each result to an HResponse. The two asynchronous methods build a request whose listeners call
 * onResponse or onErrorResponse and then onFinished, and hand it to the private queue method.
 * getSync instead blocks on a RequestFuture. Every path adds a bearer Authorization header from
 * BridgeHelper; only pushRequest makes it depend on a flag, istoken.
 */
package com.example.oa.singlehelper.httphelper;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.commenframe.statichelper.BridgeHelper;
import com.example.oa.frame.activity.HApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 基于Volley的网络请求实现
 */
public class VolleyHelper implements CommenRequest {
    RequestQueue mQueue;

    public VolleyHelper() {
        // One queue per helper, created at construction, so HApplication must already have its
        // instance when this runs.
        mQueue = Volley.newRequestQueue(HApplication.getInstance());
    }

    /**
     * 发起请求，
     * @param method 请求方式，post，get
     * @param url 地址
     * @param response 回调
     * @param rmap 任务参数
     * @param istoken 是否添加token请求头
     * @param apiVersion  版本，不需要版本就null
     */
    @Override
    public void pushRequest(int method, String url, final HResponse response, final Map<String, String> rmap, final boolean istoken, final String apiVersion) {
        // method goes straight to Volley, so it must be one of its Request.Method codes, where 0
        // is GET and 1 is POST; the listeners run on the thread Volley delivers results to, the
        // main thread by default.
        StringRequest stringRequest = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                response.onResponse(s);
                response.onFinished();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                response.onErrorResponse(volleyError);
                response.onFinished();
            }
        }) {
            //提交时的请求参数，用于post
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The map, possibly null, is what Volley encodes as the form body of the request.
                return rmap;
            }

            //生成请求头
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Rebuilt each time Volley asks for headers, so the token is read when the request
                // is prepared rather than when pushRequest was called.
                Map<String, String> headers = new HashMap<>();
                if (istoken) {
                    headers.put("Authorization", "bearer " + BridgeHelper.getToken());
                }
                // Only null skips the version header; an empty string is still sent as an empty
                // header value.
                if (apiVersion != null) {
                    headers.put("version", apiVersion);
                }
                return headers;
            }
        };
        pushRequest(stringRequest);
    }

    /**
     * post上传字符串
     * @param url 地址
     * @param hResponse 回调
     * @param content 内容
     */
    @Override
    public void pushPosta(String url, final HResponse hResponse, String content) {
        // content is sent as a JSON request body; the reply must parse as a JSON object or the
        // error listener runs instead, and a parsed object is turned back into a string for
        // onResponse.
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, url, content, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject s) {
                hResponse.onResponse(s.toString());
                hResponse.onFinished();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hResponse.onErrorResponse(volleyError);
                hResponse.onFinished();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "bearer " + BridgeHelper.getToken());
                return headers;
            }
        };
        pushRequest(stringRequest);
    }

    /**
     * 系统阻塞请求方法
     * @param url
     * @return
     */
    @Override
    public String getSync(String url, Map<String, String> rmap) {
        RequestFuture<String> future = RequestFuture.newFuture();
        // Parameters go into the query string because this request is a GET with no body.
        if (rmap != null && !rmap.isEmpty()) {
            url = appendParams(url, rmap);
        }
        // The future serves as both listener and error listener, so get() either returns the body
        // or throws with the Volley error as its cause.
        StringRequest tempRequst = new StringRequest(url, future, future) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "bearer " + BridgeHelper.getToken());
                return headers;
            }
        };
        mQueue.add(tempRequst);
        String response = null;
        // Any interruption, error or timeout is printed and leaves response null, so callers must
        // treat null as failure.
        try {
            response = future.get();
            future.get(3000, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    private void pushRequest(Request request) {
        mQueue.add(request);
    }

    private static String appendParams(String url, Map<String, String> rmap) {
        StringBuilder sb = new StringBuilder(url);
        // Example: "a?x=1" with {k: "v w"} gives "a?x=1&k=v+w"; when the url has no '?', the first
        // pair starts the query with '?'.
        char sep = url.contains("?") ? '&' : '?';
        try {
            for (Map.Entry<String, String> e : rmap.entrySet()) {
                // A null value is sent as an empty one, giving "k="; pairs follow the map's
                // iteration order.
                String value = e.getValue() == null ? "" : e.getValue();
                sb.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(value, "UTF-8"));
                sep = '&';
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return sb.toString();
    }
}
