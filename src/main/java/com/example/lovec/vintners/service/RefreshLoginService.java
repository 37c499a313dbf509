/*
 * Renews the access token from the stored refresh token, then reloads the signed-in user's
 * session. The refreshLogins action sends a refresh_token grant. If the response carries both
 * tokens, the action rewrites the Token_ preferences and the shared token maps, then calls /me
 * with the new access token. A good /me response stores the user content, starts an avatar
 * download, requests user detail and authentication status, sets up the IM kit and core for the
 * user id, starts OpenIMService_ and broadcasts RefreshUI locally. All requests go through the
 * single Volley queue and report results only through singletons, and most error listeners do
 * nothing.
 */
package com.example.lovec.vintners.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.util.Log;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.base_library.authority.authent.AuthenticationResult;
import com.example.base_library.authority.authent.GetAuthenticationResult;
import com.example.base_library.http.HttpUrl;
import com.example.base_library.token.MyToken;
import com.example.base_library.userInfo.OtherUserInformation;
import com.example.base_library.userInfo.UsersInformationContent;
import com.example.base_library.userInfo.user.UserInformationContent;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.httprequest.NormalPostRequestpos;
import com.example.lovec.vintners.httprequest.SingleVolleyRequestQueue;
import com.example.lovec.vintners.json.RefreshToken;
import com.example.lovec.vintners.json.information.UserInformation;
import com.example.lovec.vintners.json.information.UsersInformation;
import com.example.lovec.vintners.method.GetUserInformation;
import com.example.lovec.vintners.myinterface.Token_;
import com.example.lovec.vintners.tool.DownImgAsyncTask;
import com.google.gson.Gson;
import com.evronia.imcore.InitSample;
import com.evronia.sample.LoginSampleHelper;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EIntentService;
import org.androidannotations.annotations.ServiceAction;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * AndroidAnnotations generates a RefreshLoginService_ subclass whose intent builder and action
 * dispatch reach refreshLogins; the annotations in this class only take effect through that
 * subclass.
 */
@EIntentService
public class RefreshLoginService extends IntentService {

    /**
     * Injected preferences wrapper holding the token pair and its metadata; it supplies the
     * refresh token and is rewritten after a successful refresh.
     */
    @Pref
    Token_ token;
    /**
     * Set to the service itself after injection and used as the context for the local RefreshUI
     * broadcast.
     */
    Context context;

    public RefreshLoginService() {
        super("RefreshLoginService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {


    }

    @AfterInject
    void refreshLogin(){
        context=this;

    }

    /**
     * A missing stored refresh token becomes an empty string, so the grant is still sent, with an
     * empty refresh_token parameter.
     */
    @ServiceAction
    void refreshLogins(){
        refreshToken(token.refreshToken().getOr(""));
    }



    /**
     * Loads the profile for the given access token and, on msg "OK", drives the rest of the
     * session setup. It relies on refreshToken having already put the new token into the
     * application map, because getUsersInforamtion and getAuthenticationInformation read their
     * bearer token from there.
     */
    private void getUserInformation(final String token){
        StringRequest stringRequest =new StringRequest("http://auth.vintner.example/me", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Any exception, such as unparsable JSON or missing content, is printed and ends
                // the chain, so no RefreshUI broadcast is sent.
                try{

                    Gson gson =new Gson();
                    UserInformation userInformation =gson.fromJson(s,UserInformation.class);
                    // Calling equals on the literal is null-safe, so a body without msg is simply
                    // ignored.
                    if("OK".equals(userInformation.getMsg())){
                        UserInformationContent userInformationContent =userInformation.getContent();
                        com.example.base_library.userInfo.UserInformation.getInstance().setUserInformationContent(userInformationContent);
                        new DownImgAsyncTask().execute(HttpUrl.ForumDetailedHead+userInformationContent.getUid());
                        getUsersInforamtion(""+userInformationContent.getUid());
                        GetUserInformation.getInForamtion(getApplicationContext(),"");
                        getAuthenticationInformation();
                        // The IM account id is the uid with a jsw prefix, e.g. uid 42 gives jsw42;
                        // the same id is passed as both arguments of setAccountNumber.
                        String userid="jsw"+userInformationContent.getUid();
                        // getIMKitInstance is called once for each holder, with the same id and
                        // key.
                        MyApplication.getInstance().setmIMKit((YWIMKit)YWAPI.getIMKitInstance(userid, "YOUR_OPENIM_APP_KEY"));
                        LoginSampleHelper.getInstance().setIMKit((YWIMKit) YWAPI.getIMKitInstance(userid, "YOUR_OPENIM_APP_KEY"));
                        InitSample.getInstance().setmIMCore(YWAPI.createIMCore(userid,"YOUR_OPENIM_APP_KEY"));
                        com.example.base_library.userInfo.UserInformation.getInstance().setUserInformationContent(userInformationContent);
                        OpenIMService_.intent(getApplicationContext()).setAccountNumber(userid,userid).start();
                        // The broadcast is sent only after the user content has been stored, so
                        // RefreshUI receivers can read the new user.
                        LocalBroadcastManager localBroadcastManager=LocalBroadcastManager.getInstance(context);
                        Intent intent=new Intent("RefreshUI");
                        localBroadcastManager.sendBroadcast(intent);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map =new HashMap<>();
                // With access token abc the header value is bearer abc.
                map.put("Authorization", "bearer "+token);
                return map;
            }
        };
        SingleVolleyRequestQueue.getInstance(getApplication()).addToRequestQueue(stringRequest);
    }



    /**
     * Exchanges the refresh token for a new pair with a refresh_token grant; the token goes into
     * the query string and the POST body map is empty.
     */
    private void refreshToken(String refresh){
       Map<String,String> maps=new HashMap<>();
        NormalPostRequestpos normalPostRequestpos=
                new NormalPostRequestpos("http://auth.vintner.example/oauth/token?grant_type=refresh_token&refresh_token="+refresh, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Gson gson=new Gson();
                        RefreshToken refreshToken=gson.fromJson(s,RefreshToken.class);
                        // Only a response with both tokens is accepted; otherwise nothing is
                        // stored and no further request follows.
                        if(refreshToken!=null&&refreshToken.getAccess_token()!=null&& refreshToken.getRefresh_token()!=null) {
                            // Clearing first removes every stored preference, so values the
                            // response lacks are not kept from the old token; apply then writes
                            // the new set asynchronously.
                            token.clear();

                             token.edit().accessToken().put(refreshToken.getAccess_token())
                                    .refreshToken().put(refreshToken.getRefresh_token())
                                    .authTime().put(System.currentTimeMillis())
                                    .scope().put(refreshToken.getScope())
                                    .expiresIn().put(refreshToken.getExpires_in())
                                    .tokenType().put(refreshToken.getToken_type())
                                    .apply();
                            // The application and MyToken get the same new map before
                            // getUserInformation runs, since the later requests read their bearer
                            // token from the application map.
                            Map<String, String> map = new HashMap<>();
                            map.put("access_token", refreshToken.getAccess_token());
                            map.put("refresh_token", refreshToken.getRefresh_token());
                            MyApplication.getInstance().setMapToken(map);
                            MyToken.getInstance().setMapToken(map);
                            getUserInformation(refreshToken.getAccess_token());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                },maps){
                    public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> map =new HashMap<>();
                    // Client credentials go in a Basic header; NO_WRAP keeps the Base64 text free
                    // of line breaks, which a header value cannot contain.
                    map.put("Authorization", "Basic "+ Base64.encodeToString("YOUR_CLIENT_ID:YOUR_CLIENT_SECRET".getBytes(),Base64.NO_WRAP));
                    return map;
                        }
                };
        SingleVolleyRequestQueue.getInstance(getApplication()).addToRequestQueue(normalPostRequestpos);
    }

    /**
     * Fetches user detail for the given uid, or without the parameter when uid is null or empty,
     * e.g. uid 42 gives /api/user/userdetail?uid=42. Nothing is sent unless the application map
     * holds a non-empty access token.
     */
    public void getUsersInforamtion(final String uid){
        final Map<String,String> mapToken = MyApplication.getInstance().getMapToken();
        if(mapToken!=null&& mapToken.get("access_token")!=null&& mapToken.get("access_token").length()>0){
        String urls="http://api.vintner.example";
        if(uid!=null&&!"".equals(uid)){
            urls+="/api/user/userdetail?uid="+uid;
        }else {
            urls+="/api/user/userdetail";
        }
        StringRequest stringRequest =new StringRequest(urls, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Gson gson=new Gson();
                UsersInformation usersInformation=gson.fromJson(s,UsersInformation.class);
                // A null parse, as for an empty body, stops here; otherwise the content, which may
                // be null, is stored in OtherUserInformation.
                if (usersInformation == null) return;
                UsersInformationContent usersInformationItem=usersInformation.getContent();
                OtherUserInformation.getInstance().setUserInformationContent(usersInformationItem);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String,String> map =new HashMap<>();
            map.put("Authorization", "bearer " + mapToken.get("access_token"));
                return map;
            }
        };
        SingleVolleyRequestQueue.getInstance(getApplication()).addToRequestQueue(stringRequest);
        }
    }


    /**
     * Requests authentication status with the application map's access token, read when this
     * method runs. A result is stored only when it parses and errCode is 0, and request failures
     * are logged.
     */
    public void getAuthenticationInformation(){
        final Map<String, String> mapToken = MyApplication.getInstance().getMapToken();
        StringRequest stringRequest =new StringRequest("http://offer.vintner.example/api/sd/auth", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Gson gson =new Gson();
                AuthenticationResult authenticationResult=null;
                try {
                    authenticationResult = gson.fromJson(s, AuthenticationResult.class);
                }catch (Exception e){
                    e.printStackTrace();
                }
                if(authenticationResult!=null&&authenticationResult.getErrCode()==0){
                    GetAuthenticationResult.getInstance().setAuthenticationResult(authenticationResult);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("error", "ServiceLoding:"+volleyError.getMessage());
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map=new HashMap<>();
                map.put("Authorization", "bearer " + mapToken.get("access_token"));
                return map;
            }
        };
        SingleVolleyRequestQueue.getInstance(getApplication()).addToRequestQueue(stringRequest);
    }







    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
