/*
 * Sends a form POST through the shared Volley queue and reacts to the outcome. On a response it
 * shows the server's msg field in a toast and broadcasts a local "resubmit" intent. On failure it
 * hands the error to MyVolleyError. The caller supplies the URL, the form fields and the token.
 */
package com.solnevan.entity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.base_library.httprequest.MyVolleyError;
import com.example.lovec.vintners.httprequest.SingleVolleyRequestQueue;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BespokeInterview {

    public static void submitInformation(final Activity context, String url, final Map<String, String> map, final String token) {
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Toast.makeText(context, new JSONObject(response).optString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The broadcast is sent even when the body is not valid JSON, so listeners are
                // notified whether or not the toast appeared.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("resubmit"));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyVolleyError.getVolleyError(context, error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The caller's map becomes the form body unchanged.
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // Each request carries the token in an Authorization header with the bearer
                // prefix.
                headers.put("Authorization", "bearer " + token);
                return headers;
            }
        };
        SingleVolleyRequestQueue.getInstance(context.getApplication()).addToRequestQueue(request);
    }
}
