/*
 * Asks the forum API for a thread's detail and reports whether the thread is marked as a favorite.
 * topicDetails builds one of two Volley string requests for the same URL: without a token it adds
 * no headers, and with a token it adds a bearer Authorization header. On success the JSON is
 * parsed with Gson into TopicDetails, and the fav flag from its content is passed to
 * topicDetailsInterface. When the content is null or the request fails, the callback is not
 * invoked at all, so callers get no default value.
 */
package com.example.lovec.vintners.method;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.lovec.vintners.httprequest.SingleVolleyRequestQueue;
import com.example.lovec.vintners.json.topicdetails.TopicDetails;
import com.example.lovec.vintners.json.topicdetails.TopicDetailsContent;
import com.example.lovec.vintners.myinterface.WhetherCollectionInterface;
import com.example.lovec.vintners.ui.ActivityForumDetailed;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class WhetherCollection {

    /**
     * 判断话题详情是否收藏
     * @param context
     * @param path
     */
    public static void topicDetails(ActivityForumDetailed context, final String access_token, final String path, final WhetherCollectionInterface whetherCollectionInterface){
        StringRequest stringRequest;
        // A null or empty token selects the anonymous request, which carries no Authorization
        // header.
        if (access_token==null||access_token.equals("")){
            // path is the thread identifier placed between URL segments; for example, path "123"
            // gives /api/forum/thread/123/detail.
            stringRequest=new StringRequest("http://api.wineforum.example/api/forum/thread/"+path+"/detail",new com.android.volley.Response.Listener<String>(){

                @Override
                public void onResponse(String s) {
                    // Only the anonymous branch logs the raw response body.
                    Log.e("error","TopicDetails="+s);
                    Gson gson=new Gson();
                    TopicDetails topicDetails=gson.fromJson(s,TopicDetails.class);
                    TopicDetailsContent topicDetailsContent=topicDetails.getContent();
                    // A response without content leaves the caller's state unchanged, because
                    // topicDetailsInterface is never called.
                    if (topicDetailsContent!=null){
                        boolean whether=topicDetailsContent.getFav();
                        whetherCollectionInterface.topicDetailsInterface(whether);
                    }
                }
            },new com.android.volley.Response.ErrorListener(){

                // Request failures are ignored, so the caller receives no notification.
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                }
            });
        }else {
            stringRequest=new StringRequest("http://api.wineforum.example/api/forum/thread/"+path+"/detail",new com.android.volley.Response.Listener<String>(){

                @Override
                public void onResponse(String s) {
                    Gson gson=new Gson();
                    TopicDetails topicDetails=gson.fromJson(s,TopicDetails.class);
                    TopicDetailsContent topicDetailsContent=topicDetails.getContent();
                    if (topicDetailsContent!=null){
                        boolean whether=topicDetailsContent.getFav();
                        whetherCollectionInterface.topicDetailsInterface(whether);
                    }
                }
            },new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                }
            }){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String,String> map=new HashMap<>();
                    map.put("Authorization","bearer "+access_token);
                    return map;
                }
            };
        }
        // The activity's Application object, not the activity itself, is passed to the shared
        // queue's getInstance.
        SingleVolleyRequestQueue.getInstance(context.getApplication()).addToRequestQueue(stringRequest);
    }
}
