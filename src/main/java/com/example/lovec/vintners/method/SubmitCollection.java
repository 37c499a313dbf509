/*
 * Posts a favorite request carrying the target id, its type and its title as JSON, with the
 * current access token as a bearer header. The outcome is reported twice: as a toast and through a
 * CollectionInterface callback. The short overload supplies a fixed success message and forwards
 * its arguments by name, so its title-before-idtype order still lands each value on its own key.
 * Requests go through the shared Volley queue.
 */
package com.example.lovec.vintners.method;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.httprequest.SingleVolleyRequestQueue;
import com.example.lovec.vintners.myinterface.CollectionInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SubmitCollection {

    /** 收藏文章或帖子 */
    public static void myCollection(Context context, String id, String title, String idtype, CollectionInterface collectionInterface) {
        myCollection(context, id, idtype, title, collectionInterface, "收藏成功");
    }

    /** 收藏或关注: idtype is aid (article), tid (thread) or fid (board) */
    public static void myCollection(final Context context, String id, String idtype, String title, final CollectionInterface collectionInterface, final String message) {
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("id", id);
        maps.put("idtype", idtype);
        maps.put("title", title);
        // The token is read once, when the request is built, and getHeaders captures it, so a
        // token that changes afterwards is not used by this request.
        final String access_token = ((MyApplication) context.getApplicationContext()).getMapToken().get("access_token");
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.winetrade.example/api/favorite", new JSONObject(maps), new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A missing errCode defaults to -1 and counts as failure; only 0 is success. On
                // failure the server's msg is shown if present, otherwise the fixed failure text.
                boolean ok = response.optInt("errCode", -1) == 0;
                Toast.makeText(context, ok ? message : response.optString("msg", "收藏失败"), Toast.LENGTH_SHORT).show();
                collectionInterface.collection(ok);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors end here instead of in onResponse, with the fixed
                // failure text and false.
                Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
                collectionInterface.collection(false);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("Authorization", "bearer " + access_token);
                return map;
            }
        };
        SingleVolleyRequestQueue.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }
}
