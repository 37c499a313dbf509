/*
 * Restores a session when the service runs, using tokens kept in Token_ preferences. loadInfo
 * copies both tokens into the application's token map, then requests employee authority,
 * authentication status and the /me profile in that order. A good /me response stores the profile,
 * downloads the avatar and sets up the IM kit, the core and OpenIMService_ for the derived user
 * id. A 401 or 403 from /me sends a refresh_token grant, and its response updates the fields,
 * preferences and token map. The fields access_token, refresh_token and ft carry state between
 * these asynchronous callbacks.
 */
package com.example.lovec.vintners.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.base_library.authority.authent.AuthenticationResult;
import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.authority.authent.GetAuthenticationResult;
import com.example.base_library.authority.authent.authority.Authority;
import com.example.base_library.http.HttpUrl;
import com.example.base_library.token.MyToken;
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
import org.androidannotations.annotations.sharedpreferences.Pref;

@EIntentService
public class ServiceLoding extends IntentService {


    /**
     * Token_ preferences, read in loadInfo and partly updated by refreshToken.
     */
    @Pref
    Token_ token;
    Context context;
    /**
     * Current token pair, loaded in loadInfo and replaced by refreshToken; refreshToken reads
     * refresh_token from this field rather than from preferences.
     */
    String access_token=null;
    String refresh_token=null;
    private String TAG="ServiceLoding";
    // counts /me attempts so a failed token refresh is retried at most once
    int ft=0;
    public ServiceLoding() {
        super("ServiceLoding");
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Runs on the worker thread and only queues requests, so it returns before any response
     * arrives.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        context=this;

        loadInfo();

    }

    @AfterInject
    void init(){
        context=this;
    }


    /**
     * Resets ft so each load allows fresh /me attempts. Nothing is sent unless both stored tokens
     * are non-empty, and a missing preference reads as empty.
     */
    public void loadInfo(){
        ft=0;
        access_token=token.accessToken().getOr("");
        refresh_token=token.refreshToken().getOr("");
        if(!TextUtils.isEmpty(access_token)&&!TextUtils.isEmpty(refresh_token)) {
            Map<String,String> map=new HashMap<>();
            map.put("access_token",access_token);
            map.put("refresh_token",refresh_token);
            // The map must be set before getAuthenticationInformation, which reads it when called.
            // getUserInformation takes the token directly, and getEmployeeDetails reads MyToken
            // instead.
            MyApplication.getInstance().setMapToken(map);
            getEmployeeDetails();
            getAuthenticationInformation();
            getUserInformation(access_token);
        }
    }


      /**
       * Sends /me only while ft is below 2. ft goes up once for each success and once for each 401
       * or 403, e.g. from 0 a 401 makes it 1 and triggers refreshToken.
       */
      private void getUserInformation(final String token){
          if(ft<2) {
              StringRequest stringRequest = new StringRequest("http://auth.vintner.example/me", new Response.Listener<String>() {
                  @Override
                  public void onResponse(String s) {
                      ft++;
                      try {
                          Gson gson = new Gson();
                          UserInformation userInformation = gson.fromJson(s, UserInformation.class);
                          // A profile is accepted only with errCode 0 and a non-empty username; a
                          // null parse or null content throws here and is only printed by the
                          // catch.
                          if (userInformation.getErrCode()==0&&!TextUtils.isEmpty(userInformation.getContent().getUsername())) {
                              UserInformationContent userInformationContent = userInformation.getContent();
                              com.example.base_library.userInfo.UserInformation.getInstance().setUserInformationContent(userInformationContent);
                              new DownImgAsyncTask().execute(HttpUrl.ForumDetailedHead + userInformationContent.getUid());
                              // uid 42 gives the IM id jsw42, which is used for the kit, the core
                              // and both arguments of setAccountNumber.
                              String userid = "jsw" + userInformationContent.getUid();
                              MyApplication.getInstance().setmIMKit((YWIMKit) YWAPI.getIMKitInstance(userid, "YOUR_OPENIM_APP_KEY"));
                              LoginSampleHelper.getInstance().setIMKit((YWIMKit) YWAPI.getIMKitInstance(userid, "YOUR_OPENIM_APP_KEY"));
                              InitSample.getInstance().setmIMCore(YWAPI.createIMCore(userid, "YOUR_OPENIM_APP_KEY"));
                              OpenIMService_.intent(getApplicationContext()).setAccountNumber(userid, userid).start();
                          }
                      } catch (Exception e) {
                          e.printStackTrace();
                      }
                  }
              }, new Response.ErrorListener() {
                  @Override
                  public void onErrorResponse(VolleyError volleyError) {
                      // Only 401 and 403 lead to a refresh; any other status, and a failure
                      // without networkResponse such as a timeout, is ignored.
                      if (volleyError.networkResponse != null && (volleyError.networkResponse.statusCode == 403 || volleyError.networkResponse.statusCode == 401)) {
                          ft++;
                          refreshToken();
                      }
                  }
              }) {
                  @Override
                  public Map<String, String> getHeaders() throws AuthFailureError {
                      Map<String, String> map = new HashMap<>();
                      map.put("Authorization", "bearer " + token);
                      return map;
                  }
              };
              SingleVolleyRequestQueue.getInstance(getApplication()).addToRequestQueue(stringRequest);
          }
       }



    /**
     * Sends a refresh_token grant with the current refresh_token field in the query string and
     * Basic client credentials; the POST body map is empty.
     */
    private void refreshToken(){
        if(access_token!=null&& refresh_token!=null) {
            Map<String, String> maps = new HashMap<>();
            NormalPostRequestpos normalPostRequestpos =
                    new NormalPostRequestpos("http://auth.vintner.example/oauth/token?grant_type=refresh_token&refresh_token=" + refresh_token, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            Gson gson = new Gson();
                            // The same body is parsed twice, once as tokens and once as a user
                            // profile, and each result is used only when its own check passes.
                            UserInformation userInformation = gson.fromJson(s, UserInformation.class);
                            RefreshToken tokens = gson.fromJson(s, RefreshToken.class);
                            // The access token is replaced whenever the response carries one. The
                            // refresh token is replaced only when a new one is returned; otherwise
                            // the old one stays in the field and preferences. Only these two
                            // preferences change.
                            if (tokens != null && tokens.getAccess_token() != null) {
                                access_token = tokens.getAccess_token();
                                token.accessToken().put(access_token);
                                if (tokens.getRefresh_token() != null) {
                                    refresh_token = tokens.getRefresh_token();
                                    token.refreshToken().put(refresh_token);
                                }
                                // The map is rebuilt from the fields, so the application holds the
                                // same pair as the fields.
                                Map<String, String> newTokens = new HashMap<>();
                                newTokens.put("access_token", access_token);
                                newTokens.put("refresh_token", refresh_token);
                                MyApplication.getInstance().setMapToken(newTokens);
                            }
                            // A body with msg "OK" is treated as a profile: its content is stored,
                            // and user detail and further information are requested.
                            if (userInformation != null && "OK".equals(userInformation.getMsg())) {
                                UserInformationContent userInformationContent = userInformation.getContent();
                                com.example.base_library.userInfo.UserInformation.getInstance().setUserInformationContent(userInformationContent);
                                getUsersInforamtion("" + userInformationContent.getUid());
                                GetUserInformation.getInForamtion(getApplicationContext(), "");
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {

                        }
                    }, maps) {
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> map = new HashMap<>();
                            // NO_WRAP keeps the Base64 credentials on one line, as a header value
                            // needs.
                            map.put("Authorization", "Basic " + Base64.encodeToString("YOUR_CLIENT_ID:YOUR_CLIENT_SECRET".getBytes(), Base64.NO_WRAP));
                            return map;
                        }
                    };
            SingleVolleyRequestQueue.getInstance(getApplication()).addToRequestQueue(normalPostRequestpos);
        }
    }

    /**
     * Requests user detail for uid, or without the parameter when uid is null or empty; nothing is
     * sent unless the application map has a non-empty access token.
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
                if (usersInformation == null) return;
                usersInformation.getContent();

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
     * Requests employee authority and stores the parsed Authority in AuthorityBean; parse errors
     * and request errors are only logged.
     */
    public void getEmployeeDetails(){
        StringRequest stringRequest =new StringRequest("http://203.0.113.23:37777/api/employee", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try{
                    Gson gson =new Gson();
                    Authority authority=gson.fromJson(s,Authority.class);
                    AuthorityBean.getInstance().setAuthority(authority);
                }catch (Exception e){
                    Log.e("e","e="+e.toString());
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
                Map<String, String> map=new HashMap<String, String>();
                // The bearer token here comes from MyToken, not from the application map that the
                // other requests use.
                map.put("Authorization", "bearer " + MyToken.getInstance().getToken());
                return map;
            }
        };
        SingleVolleyRequestQueue.getInstance(getApplication()).addToRequestQueue(stringRequest);
    }

    /**
     * The token map is read when this method runs, which is why loadInfo sets it first. A result
     * is kept only when it parses with errCode 0, and request errors are logged.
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
