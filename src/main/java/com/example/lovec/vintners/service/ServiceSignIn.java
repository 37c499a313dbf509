/*
 * Signs a user in with a password grant in the background. onHandleIntent copies the user name and
 * password from the intent. initData posts them to the OAuth token endpoint. Its success listener
 * caches both tokens in the "myToken" preferences and in MyApplication, then asks for the user's
 * profile. getUserInformation fetches the profile with the new access token, saves it in the
 * shared UserInformation singleton and starts OpenIMService_ with an account number built from the
 * uid. Both requests go through SingleVolleyRequestQueue, so their listeners run only after they
 * are queued.
 */
package com.example.lovec.vintners.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.base_library.sql.SignIn;
import com.example.base_library.userInfo.user.UserInformationContent;
import com.example.lovec.vintners.BuildConfig;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.httprequest.NormalPostRequestpos;
import com.example.lovec.vintners.httprequest.SingleVolleyRequestQueue;
import com.example.lovec.vintners.json.information.UserInformation;
import com.example.lovec.vintners.method.GetUserInformation;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务层  为IntentService对象，耗时操作
 */
public class ServiceSignIn extends IntentService {

    /**
     * Filled from the "userName" and "pawwdord" extras of each intent; initData reads them when it
     * builds the token URL.
     */
    String userName;
    String pawwdord;
    Context context;
    MyApplication myApplication;
    /**
     * The success listener declares locals with these same names, so it writes only the locals and
     * never these fields.
     */
    String access_token=null;
    String refresh_token=null;

    /**
     * Preference file name and keys for the cached token pair; any code reading the tokens back
     * needs these exact strings.
     */
    public final String MY_TOKEN = "myToken";
    public final String ACCESSS_TOKEN = "ACCESSS_TOKEN";
    public final String REFRESH_TOKEN = "REFRESH_TOKEN";

    public ServiceSignIn() {
        super("ServiceLoding");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Runs once per start intent and only queues the token request, so the sign-in completes in
     * the Volley callbacks rather than inside this method.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        //获取传递过来的数据
        userName = intent.getStringExtra("userName");
        pawwdord = intent.getStringExtra("pawwdord");
        context=getApplicationContext();
        initData();

    }
    int ft=0;
    /**
     * 初始数据
     */
    private void initData() {

        Map<String, String> maps = new HashMap<>();

        // Credentials travel in the query string; Uri.encode escapes reserved characters, so a
        // password "a&b" is sent as "a%26b" and cannot split into a second parameter.
        NormalPostRequestpos request = new NormalPostRequestpos("http://auth.wineapp.example/oauth/token?grant_type=password&username="+Uri.encode(userName)+"&password="+Uri.encode(pawwdord), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Gson gson = new Gson();
                // Gson returns null for an empty body, so signIn can be null; the two try blocks
                // then catch the NullPointerException and leave both tokens null.
                SignIn signIn = gson.fromJson(s,SignIn.class);

                String access_token = null;
                String refresh_token = null;
                try {
                    access_token=signIn.getAccess_token();
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    refresh_token=signIn.getRefresh_token();
                }catch (Exception e){
                    e.printStackTrace();
                }
                //只有两个token都不为空时才缓存
                if (access_token != null && refresh_token != null) {
                    //便于下次直接调用，缓存Token
                    SharedPreferences sp = getSharedPreferences(MY_TOKEN, Context.MODE_PRIVATE);
                    // commit writes synchronously, so the tokens are stored before the map is
                    // published and the profile request starts.
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString(ACCESSS_TOKEN, access_token);
                    editor.putString(REFRESH_TOKEN, refresh_token);
                    editor.commit();

                    // 为了操作方便使用map来存储两个token
                    Map<String, String> map = new HashMap<String, String>();
                    // These two keys are what UserInformationService and ActivityBoundPhone read
                    // back through MyApplication.getMapToken().
                    map.put("access_token", access_token);
                    map.put("refresh_token", refresh_token);
                    //获取Application实例
                    if (myApplication == null)
                        myApplication = (MyApplication) getApplicationContext();
                    myApplication.setMapToken(map);
                }

                // 获取自己在平台注册的用户信息
                GetUserInformation.getInForamtion(context,"");

                //根据Token获取用户注册的信息
                if (signIn == null) return;
                // Reached only with a parsed signIn; the profile request takes the access token
                // straight from the response, not from the cached copy.
                getUserInformation(signIn.getAccess_token());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }, maps){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // Client authentication for the token endpoint: the fixed client string is
                // Base64-encoded with NO_WRAP so no line break ends up inside the header value.
                String meToken = "Basic " + Base64.encodeToString(("CLIENT_ID:CLIENT_SECRET").getBytes(), Base64.NO_WRAP);
                map.put("Authorization", meToken);
                return map;
            }
        };

        // 5000 ms timeout, 0 retries and backoff multiplier 1.0f: a slow or failed sign-in reaches
        // the error listener after one attempt and is never re-posted.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
        request.setShouldCache(true);
        SingleVolleyRequestQueue.getInstance(getApplication()).addToRequestQueue(request);


    }


    /**
     * 获得用户注册的信息
     */
    private void getUserInformation(final String token) {

        // GET authenticated with the bearer token handed in by the sign-in listener.
        StringRequest request = new StringRequest("http://api.wineapp.example/me", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Gson gson=new Gson();
                UserInformation userInfromation = gson.fromJson(s, UserInformation.class);
                // errCode 0 marks success; any other code, or a body Gson maps to null, leaves the
                // profile and the IM session untouched.
                if (userInfromation != null && 0==userInfromation.getErrCode()){
                    UserInformationContent userInformationContent=userInfromation.getContent();
                    // The profile is stored before the IM account is derived from its uid. With
                    // uid 42 the account is "test42" in a debug build and "jsw42" otherwise,
                    // passed as both arguments to setAccountNumber.
                    com.example.base_library.userInfo.UserInformation.getInstance().setUserInformationContent(userInformationContent);
                    //用户ID 在测试变量前加test.
                    String accountNumber=(BuildConfig.DEBUG?"test":"jsw")+userInformationContent.getUid();
                    //登陆IM聊天
                    OpenIMService_.intent(getApplicationContext())
                            .setAccountNumber(accountNumber,accountNumber)
                            .start();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String meToken = "bearer " + token;
                map.put("Authorization", meToken);
                return map;
            }
        };

        SingleVolleyRequestQueue.getInstance(getApplication()).addToRequestQueue(request);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
