package com.commenframe.singlehelper;

import com.example.data_library.MyOss;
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
     * Makes sure the OA background runners (image upload) are registered and gives OA the app's OSS client back.
     */
    public void logined() {
        EventRunnerCenter.getInstance();
        FackApplication.getInstance().setOss(MyOss.getInstance().getOss());
    }

    /**
     * Drops the OSS client, which holds the signed-out user's upload credentials.
     */
    public void loginOuted() {
        FackApplication.getInstance().setOss(null);
    }
}
