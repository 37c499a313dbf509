/*
 * Refreshes the signed-in user's profile using the access token already held in MyApplication.
 * onHandleIntent checks the token map, and getUserInformation queues a bearer-authenticated
 * profile request. A parsed response whose msg is "OK" is stored in the shared UserInformation
 * singleton and starts OpenIMService_ with an account number built from the uid.
 */
package com.example.lovec.vintners.service;

import android.app.IntentService;
import android.content.Intent;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.base_library.userInfo.user.UserInformationContent;
import com.example.lovec.vintners.BuildConfig;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.httprequest.SingleVolleyRequestQueue;
import com.example.lovec.vintners.json.information.UserInformation;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务层  为IntentService对象，耗时操作
 */
public class UserInformationService extends IntentService {


    public UserInformationService() {
        super("UserInformationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // getMapToken() stays null until a sign-in has stored the tokens; in that case the service
        // ends without sending any request.
        if (MyApplication.getInstance().getMapToken() != null) {
        getUserInformation(MyApplication.getInstance().getMapToken().get("access_token"));
        }
    }


    /**
     * 获得用户注册的信息
     */
    private void getUserInformation(final String token) {

        StringRequest request = new StringRequest("http://api.wineapp.example/me", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Gson gson=new Gson();
                UserInformation userInfromation;
                try {
                    // A body that is not valid JSON for UserInformation is dropped quietly and no
                    // state changes.
                    userInfromation = gson.fromJson(s, UserInformation.class);
                } catch (JsonSyntaxException e) {
                    return;
                }
                // Success here means msg equals "OK", whereas ServiceSignIn checks errCode 0 on
                // the same endpoint.
                if (userInfromation != null && "OK".equals(userInfromation.getMsg())){
                    UserInformationContent userInformationContent=userInfromation.getContent();
                    // Same account scheme as ServiceSignIn: "test" or "jsw" by build type,
                    // followed by the uid.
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
                // Header built from the token read in onHandleIntent, with the scheme word in
                // lower case.
                String meToken = "bearer " + token;
                map.put("Authorization", meToken);
                return map;
            }
        };

        SingleVolleyRequestQueue.getInstance(getApplication()).addToRequestQueue(request);

    }

}
