package com.commenframe.singlehelper;

import com.example.oa.FackApplication;
import com.example.oa.eventrunner.EventRunnerCenter;

/**
 * Told by UserInformation when the user signs in or out.
 */
public class LoginInitHelper {

    private static final LoginInitHelper ourInstance = new LoginInitHelper();

    public static LoginInitHelper getInstance() {
        return ourInstance;
    }

    private LoginInitHelper() {
    }

    /**
     * Makes sure the OA background runners (image upload) are registered.
     */
    public void logined() {
        EventRunnerCenter.getInstance();
    }

    /**
     * Drops the OSS client, which holds the signed-out user's upload credentials.
     */
    public void loginOuted() {
        FackApplication.getInstance().setOss(null);
    }
}
