/*
 * Fetches the user's authentication result using the stored access token, and keeps it in the
 * GetAuthenticationResult singleton when errCode is 0.
 */
package com.example.lovec.vintners.service;

import android.app.IntentService;
import android.content.Intent;

import com.example.base_library.authority.authent.AuthenticationResult;
import com.example.base_library.authority.authent.GetAuthenticationResult;
import com.example.lovec.vintners.myinterface.OfferRestClient;
import com.example.lovec.vintners.myinterface.Token_;

import org.androidannotations.annotations.EIntentService;
import org.androidannotations.annotations.ServiceAction;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * 获取认证信息
 */
@EIntentService
public class GetAuthenticationInfoService extends IntentService {

    @Pref
    Token_ token;

    @RestService
    OfferRestClient restClient;

    public GetAuthenticationInfoService() {
        super("GetAuthenticationInfoService");
    }

    @ServiceAction
    void getAuthenticationInfo() {
        try {
            // The token has to be set before the call because the GET carries it as a bearer
            // header; if no token is stored, an empty string is used.
            restClient.setBearerAuth(token.accessToken().getOr(""));
            AuthenticationResult result = restClient.uploadAuthenticationData();
            // A null or non-zero reply leaves the previously stored result in place, and
            // exceptions are only printed.
            if (result != null && result.getErrCode() == 0) {
                GetAuthenticationResult.getInstance().setAuthenticationResult(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty because the generated subclass dispatches the intent to getAuthenticationInfo.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
