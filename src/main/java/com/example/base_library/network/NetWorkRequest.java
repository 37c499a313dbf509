/*
 * Wraps Volley so that callers issue requests through many convenience overloads, which all funnel
 * into two workers. myStringRequest(url, token, what, version) sends a GET and returns the raw
 * text. myStringRequestPost(url, maps, token, what, version, method) sends the map as a JSON body
 * with any method code. Both workers add optional "Authorization: bearer <token>" and "version"
 * headers and enqueue on the shared SingleVolleyRequestQueue. Results come back through the
 * INetWorkData given at construction, as success(text, what) or, after MyVolleyError has handled
 * the error, accessFailure(what). The integer what is a caller-chosen tag echoed in both
 * callbacks, and overloads without it pass 1.
 */
package com.example.base_library.network;

import android.app.Activity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.example.base_library.httprequest.MyVolleyError;
import com.example.base_library.httprequest.SingleVolleyRequestQueue;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NetWorkRequest implements INetWorkRequest{
    /**
     * Receives every result and failure; context is needed for the request queue and for the error
     * dialog.
     */
    INetWorkData iNetWorkData;
    Activity context;


    /**
     * Neither argument may be null, since the callbacks and the queue lookup dereference them.
     */
    public NetWorkRequest(Activity context, INetWorkData iNetWorkData) {
        this.context=context;
        this.iNetWorkData = iNetWorkData;
    }

    @Override
    public void myStringRequest(String url) {
        myStringRequest(url,1);
    }

    @Override
    public void myStringRequest(String url, int what) {
        myStringRequest(url,null,what,null);
    }

    /**
     * The arguments arrive here as version then what, and are reordered to the worker's
     * what-then-version order.
     */
    @Override
    public void myStringRequest(String url, String token,String version, int what) {
        myStringRequest(url,token,what,version);
    }

    @Override
    public void myStringRequest(String url, String token, int what) {
        myStringRequest(url,token,what,null);
    }

    @Override
    public void myStringRequest(String url, String token) {
        myStringRequest(url,token,1,null);
    }

    /**
     * The plural name is required because a second myStringRequest(String, String) would clash
     * with the token overload's signature.
     */
    @Override
    public void myStringRequests(String url,String version) {
        myStringRequest(url,null,1,version);
    }

    @Override
    public void myStringRequest(String url, String token, String version) {
        myStringRequest(url,token,1,version);

    }

    /*
    get请求
     */
    @Override
    public void myStringRequest(String url, final String token, final int what, final String version) {
        // The response text is passed through unchanged with the caller's what tag.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                /*
                获取json对象(String response)
                 */
                iNetWorkData.success(response,what);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error){

                /*
                失败原因
                 */
                MyVolleyError.getVolleyError(context,error);
                // accessFailure runs after the error handler, so on a 401 the caller still gets
                // the failure while the login dialog is showing.
                iNetWorkData.accessFailure(what);
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A fresh header map is built per call, and null values add nothing. For example,
                // token "abc" and version "2" give Authorization "bearer abc" and version "2".
                Map<String, String> map=new HashMap<>();
                if (token!=null){
                    map.put("Authorization","bearer "+token);
                }
                if (version!=null){
                    map.put("version",version);
                }
                return map;
            }
        };
        SingleVolleyRequestQueue.getInstance(context.getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /*
     post请求
     */
    @Override
    public void myStringRequestPost(String url, final Map<String, Object> map) {
        // Defaults: no token, what 1, no version, and the POST method.
        myStringRequestPost(url,map,null,1,null,Request.Method.POST);
    }

    /**
     * method uses the 0–7 codes mapped in the worker.
     */
    @Override
    public void myStringRequestMethod(String url, int method) {
        // With a null map, Gson serialises null as the text null, and that text becomes the
        // request body.
        myStringRequestPost(url,null,null,1,null,method);

    }

    @Override
    public void myStringRequestMethod(String url, Map<String, Object> map, int method) {
        myStringRequestPost(url,map,null,1,null,method);
    }

    @Override
    public void myStringRequestPost(String url, Map<String, Object> map, final int what) {
        myStringRequestPost(url,map,null,what,null);
    }

    @Override
    public void myStringRequestMethod(String url, Map<String, Object> map, int what, int method) {
        myStringRequestPost(url,map,null,what,null,method);

    }

    @Override
    public void myStringRequestPost(String url, Map<String, Object> map, final String token) {
        myStringRequestPost(url,map,token,1,null);
    }

    @Override
    public void myStringRequestMethod(String url, Map<String, Object> map, String token, int method) {
        myStringRequestPost(url,map,token,1,null,method);

    }

    @Override
    public void myStringRequestPost(String url, Map<String, Object> map, final String token, int what) {
        myStringRequestPost(url,map,token,what,null,Request.Method.POST);
    }

    @Override
    public void myStringRequestMethod(String url, Map<String, Object> map, String token, int what, int method) {
        myStringRequestPost(url,map,token,what,null,method);

    }

    @Override
    public void myStringRequestPost(String url, Map<String, Object> map, final String token,  String version ) {
        myStringRequestPost(url,map,token,1,version);
    }

    @Override
    public void myStringRequestMethod(String url, Map<String, Object> map, String token, String version, int method) {
        myStringRequestPost(url,map,token,1,version,method);

    }

    @Override
    public void myStringRequestPost(String url, final Map<String, Object> maps, final String token, final int what, final String version,int method) {
        // rm starts as POST, so any method code outside 0–7, for example -1 or 9, falls back to
        // POST.
        int rm=1;
        // Codes 0–7 map to GET, POST, PUT, DELETE, HEAD, OPTIONS, TRACE and PATCH in that order,
        // matching Volley's own Request.Method values.
        switch (method){
            case 0:
                rm=Request.Method.GET;
                break;
            case 1:
                rm=Request.Method.POST;
                break;
            case 2:
                rm=Request.Method.PUT;
                break;
            case 3:
                rm=Request.Method.DELETE;
                break;
            case 4:
                rm=Request.Method.HEAD;
                break;
            case 5:
                rm=Request.Method.OPTIONS;
                break;
            case 6:
                rm=Request.Method.TRACE;
                break;
            case 7:
                rm=Request.Method.PATCH;
                break;
            default:break;

        }
        Gson gson = new Gson();
        // The TypeToken serialises the map as a generic string-keyed map, so {"page":1,"name":"a"}
        // is sent as that JSON object.
        String json = gson.toJson(maps,new TypeToken<Map<String, Object>>() {}.getType());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                rm,
                url,
                json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The reply must parse as a JSON object. Re-serialising it with toString
                        // hands callers plain text, just like the GET path, while a non-object
                        // reply goes to the error listener instead.
                        iNetWorkData.success(response.toString(),what);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyVolleyError.getVolleyError(context,error);
                        iNetWorkData.accessFailure(what);
                    }
                }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Same header rules as the GET worker.
                Map<String, String> map=new HashMap<>();
                if (token!=null){
                    map.put("Authorization","bearer "+token);
                }
                if (version!=null){
                    map.put("version",version);
                }
                return map;
            }

        };
        SingleVolleyRequestQueue.getInstance(context).addToRequestQueue(jsonObjectRequest);

    }

    @Override
    public void myStringRequestPost(String url, Map<String, Object> map, String token, int what, String version) {
        // Defaults to the POST method.
        myStringRequestPost(url,map,token,what,version,Request.Method.POST);
    }

    @Override
    public void myStringRequestPost(String url, Map<String, Object> map, String token, int what, int method) {
        // No version header is sent.
        myStringRequestPost(url,map,token,what,null,method);
    }
}
