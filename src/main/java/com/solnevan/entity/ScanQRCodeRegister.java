/*
 * Posts a JSON body built from the given map to the given URL, with an Authorization header,
 * through a shared Volley queue. On success the response is parsed with Gson into
 * Aboutfacesignpost and handed to PopPositionList when it carries at least one content entry;
 * otherwise the server's message is toasted. Both the success and the error callback dismiss the
 * SVProgressHUD on the activity.
 */
package com.solnevan.entity;

import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.base_library.httprequest.MyVolleyError;
import com.example.base_library.httprequest.SingleVolleyRequestQueue;
import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.lovec.vintners.ui.ScanQRCodeActivity;
import com.google.gson.Gson;
import com.solnevan.MyView.PopPositionList;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** 扫面试签到码：取该公司可签到的职位，选择后签到 */
public class ScanQRCodeRegister {

    public static void getAboutfacepost(final ScanQRCodeActivity context, String url, Map<String, String> map, final String token) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(map), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Dismissed before parsing, so an exception thrown by Gson below still leaves the
                // HUD closed.
                SVProgressHUD.dismiss(context);
                Aboutfacesignpost post = new Gson().fromJson(response.toString(), Aboutfacesignpost.class);
                // Null content and empty content both fall through to the toast, which shows
                // whatever msg the server returned.
                if (post.getContent() != null && post.getContent().size() > 0) {
                    new PopPositionList().showPositionList(context, post);
                } else {
                    Toast.makeText(context, post.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                SVProgressHUD.dismiss(context);
                // Error reporting is left to MyVolleyError, with the activity as its context.
                MyVolleyError.getVolleyError(context, error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The scheme word is sent in lowercase, followed by a space and the token; a null
                // token produces "bearer null".
                headers.put("Authorization", "bearer " + token);
                return headers;
            }
        };
        // Nothing is sent until the request is queued here; Volley delivers the callbacks on the
        // main thread later, after this method has returned.
        SingleVolleyRequestQueue.getInstance(context.getApplicationContext()).addToRequestQueue(request);
    }
}
