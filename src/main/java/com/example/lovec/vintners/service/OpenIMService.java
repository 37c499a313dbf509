/*
 * Logs a user into the IM service. It obtains the IM kit for the user id and app key, registers
 * the kit with the login helper and the application, then starts login with the password.
 */
package com.example.lovec.vintners.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.evronia.sample.LoginSampleHelper;
import com.example.lovec.vintners.MyApplication;

import org.androidannotations.annotations.EIntentService;
import org.androidannotations.annotations.ServiceAction;

/**
 * 登陆IM聊天
 */
@EIntentService
public class OpenIMService extends IntentService {

    public OpenIMService() {
        super("OpenIMService");
    }

    @ServiceAction
    void setAccountNumber(String userId, String password) {
        YWIMKit imKit = (YWIMKit) YWAPI.getIMKitInstance(userId, "YOUR_OPENIM_APP_KEY");
        // The kit is shared before login starts, so other parts receive it whether or not the
        // login succeeds.
        LoginSampleHelper.getInstance().setIMKit(imKit);
        MyApplication.getInstance().setmIMKit(imKit);
        imKit.getLoginService().login(YWLoginParam.createLoginParam(userId, password), new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
            }

            @Override
            public void onError(int code, String info) {
                // Only errors produce output; the success and progress callbacks do nothing.
                Log.e("error", "OpenIMService:" + info);
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    /**
     * Empty because the generated subclass routes the intent to setAccountNumber.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
