/*
 * Sends an authenticated POST to the forum API that deletes favorites by id, and reports the
 * outcome through a callback. deleteCollection builds a Volley JSON request and gives it a bearer
 * Authorization header made from the supplied token. It then queues the request on the shared
 * request queue. Whichever listener Volley invokes calls deleteCollectionItme with success true or
 * false, together with the caller's position and sign, so the caller can tell which list item the
 * result belongs to.
 */
package com.example.lovec.vintners.method;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.lovec.vintners.httprequest.SingleVolleyRequestQueue;
import com.example.lovec.vintners.myinterface.CancelCollectionInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CancelCollection {
    /**
     * 取消收藏话题
     * @param context
     * @param favid
     * @param access_token
     * @param position
     * @param sign
     * @param cancelCollectionInterface
     */
    public static void deleteCollection(Context context, String favid, final String access_token, final int position, final int sign, final CancelCollectionInterface cancelCollectionInterface){

        Map<String, String> maps=new HashMap<String, String>();
        maps.put("","");
        JSONObject object=new JSONObject(maps);

        // favid is concatenated into the query string as given, so it must already be in the form
        // the server expects for the favids parameter.
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST,"http://api.wineforum.example/api/favorite/delete?favids="+favid,object,new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Any response Volley treats as successful counts as a deletion; the returned body
                // is not inspected.
                cancelCollectionInterface.deleteCollectionItme(true,position,sign);
            }
        },new com.android.volley.Response.ErrorListener(){

            @Override
            public void onErrorResponse(VolleyError error) {
                // position and sign are passed back unchanged, so the caller can match the failure
                // to the item it tried to remove.
                cancelCollectionInterface.deleteCollectionItme(false,position,sign);
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> map=new HashMap<>();
                // Volley calls getHeaders when it sends the request, and the header uses the token
                // captured when deleteCollection was called.
                map.put("Authorization","bearer "+access_token);
                return map;
            }
        };
        // The request runs asynchronously, so this method returns before either listener fires.
        SingleVolleyRequestQueue.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }
}
