/*
 * Builds an HTTP request with a JSON body and custom headers, and sends it through Volley.
 * myStringRequestPost turns a numeric type code into an HTTP method and serializes the parameter
 * map to JSON with Gson. It adds optional bearer-token and version headers, then places the
 * request on the queue returned by SingleVolleyRequestQueue.getInstance for the application
 * context. Both the success and the error callback call onFinished on the given HResponse before
 * passing on the response text or the error.
 */
package com.example.oa.statichelper.bridgehelper.handle;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.oa.frame.activity.HApplication;
import com.example.oa.singlehelper.httphelper.HResponse;
import com.example.oa.statichelper.bridgehelper.SingleVolleyRequestQueue;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BridgeRequest {

    /**
     * 提交字符串并获取结果字符串
     */
    public static void myStringRequestPost(String strPostUrl, Map<String, ?> maps, final String token, final String
            version, int type, final HResponse hResponse) {
        // POST stays as the default, so any code outside 0..7 (for example 9) sends a POST.
        int method = Request.Method.POST;
        switch (type) {
            case 0:
                method = Request.Method.GET;
                break;
            case 1:
                method = Request.Method.POST;
                break;
            case 2:
                method = Request.Method.PUT;
                break;
            case 3:
                method = Request.Method.DELETE;
                break;
            case 4:
                method = Request.Method.HEAD;
                break;
            case 5:
                method = Request.Method.OPTIONS;
                break;
            case 6:
                method = Request.Method.TRACE;
                break;
            case 7:
                method = Request.Method.PATCH;
                break;
        }

        Gson gson = new Gson();
        // The TypeToken keeps the map's generic type for Gson, so the map is written as a JSON
        // object and passed as the request body string.
        String json = gson.toJson(maps, new TypeToken<Map<String, ?>>() {
        }.getType());

        JsonObjectRequest stringRequest = new JsonObjectRequest(method, strPostUrl, json,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // In both callbacks onFinished comes before the result, so the receiver
                        // sees the same order of calls on success and on failure.
                        hResponse.onFinished();
                        hResponse.onResponse(response.toString());
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hResponse.onFinished();
                        hResponse.onErrorResponse(error);
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A fresh map is built on every call. A null token leaves out the Authorization
                // header entirely, and the value is sent as lowercase "bearer " followed by the
                // token.
                Map<String, String> headers = new HashMap<>();
                if (token != null)
                    headers.put("Authorization", "bearer " + token);
                if (version != null)
                    headers.put("version", version);
                return headers;
            }
        };

        SingleVolleyRequestQueue.getInstance(HApplication.getInstance().getApplicationContext()).addToRequestQueue
                (stringRequest);

    }
}
