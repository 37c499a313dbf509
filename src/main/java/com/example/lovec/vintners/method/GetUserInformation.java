/*
 * Fetches user detail from the forum API with the access token held by the application object.
 * Both overloads read the token map from MyApplication and make no request when access_token is
 * missing or empty. Each picks the URL with or without a uid query parameter and queues a Volley
 * string request whose Authorization header carries the token. The callback overload parses the
 * JSON with Gson and stores its content in the OtherUserInformation singleton before notifying the
 * caller, so readers of that singleton should act after userInformation(true). The other overload
 * logs and parses the response and reports nothing back.
 */
package com.example.lovec.vintners.method;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.base_library.userInfo.OtherUserInformation;
import com.example.base_library.userInfo.UsersInformationContent;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.httprequest.SingleVolleyRequestQueue;
import com.example.lovec.vintners.json.information.UsersInformation;
import com.example.lovec.vintners.myinterface.UserinformationInterdace;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class GetUserInformation {

    /**
     * 获取用户信息
     * @param context
     */
    public static void getInForamtion(Context context, String uid, final UserinformationInterdace userinformationInterdace){
        // The cast requires the application object to be MyApplication; any other application
        // class causes a ClassCastException here.
        MyApplication myApplication=(MyApplication)context.getApplicationContext();
        final Map<String,String> mapToken=myApplication.getMapToken();
        // A null map, a missing access_token key or an empty token all fall to the else branch,
        // which reports false without any network call.
        if (mapToken!=null&&mapToken.get("access_token")!=null&&mapToken.get("access_token").length()>0){
            String path="http://api.wineforum.example";
            // Example: uid "42" gives /api/user/userdetail?uid=42, while a null or empty uid
            // requests /api/user/userdetail with no parameter.
            if (uid!=null&&!"".equals(uid)){
                path=path+"/api/user/userdetail?uid="+uid;
            }else {
                path=path+"/api/user/userdetail";
            }
            StringRequest request=new StringRequest(path, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    Gson gson=new Gson();
                    UsersInformation usersInformation=gson.fromJson(s,UsersInformation.class);
                    UsersInformationContent usersInformationContent=usersInformation.getContent();
                    // The singleton is updated before the callback fires, so a listener reacting
                    // to true already sees the new content.
                    OtherUserInformation.getInstance().setUserInformationContent(usersInformationContent);
                    userinformationInterdace.userInformation(true);
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Network failures, error status codes and timeouts all report false.
                    userinformationInterdace.userInformation(false);
                }
            }){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String,String> map=new HashMap<>();
                    // The header value comes from the token map captured when the request was
                    // built.
                    map.put("Authorization","bearer "+mapToken.get("access_token"));
                    return map;
                }
            };
            SingleVolleyRequestQueue.getInstance(context).addToRequestQueue(request);
        }else {
            // With no usable token, the caller is told false right away, on the calling thread.
            userinformationInterdace.userInformation(false);
        }
    }

    /**
     * 获取用户信息
     * @param context
     */
    public static void getInForamtion(Context context, String uid){
        // This overload takes no callback, so the caller cannot learn whether the request
        // succeeded.
        MyApplication myApplication=(MyApplication)context.getApplicationContext();
        final Map<String,String> mapToken=myApplication.getMapToken();
        if (mapToken!=null&&mapToken.get("access_token")!=null&&mapToken.get("access_token").length()>0){
            String path="http://api.wineforum.example";
            if (uid!=null&&!"".equals(uid)){
                path=path+"/api/user/userdetail?uid="+uid;
            }else {
                path=path+"/api/user/userdetail";
            }
            StringRequest request=new StringRequest(path, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(final String data) {
                    // Logs the raw response body at error level under the tag "error".
                    Log.e("error","s="+data);
                    // Parsing is wrapped so that a malformed body is printed as a stack trace
                    // instead of throwing out of the Volley listener.
                    try {
                        Gson gson=new Gson();
                        UsersInformation usersInformation=gson.fromJson(data,UsersInformation.class);
                        usersInformation.getContent();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                // Errors are ignored here; nothing is reported.
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                }
            }){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String,String> map=new HashMap<>();
                    map.put("Authorization","bearer "+mapToken.get("access_token"));
                    return map;
                }
            };
            SingleVolleyRequestQueue.getInstance(context).addToRequestQueue(request);
        }
    }
}
