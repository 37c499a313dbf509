/*
 * Keeps one shared holder for the IM kit and the auto-login state, created lazily under a lock on
 * the first getInstance() call. getIMKit() returns null until setIMKit is called, and every
 * setIMKit call also reruns UserProfileSampleHelper.initProfileCallback().
 */
package com.evronia.sample;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.login.YWLoginState;

public class LoginSampleHelper {
    private static LoginSampleHelper instance;
    private YWIMKit mIMKit;
    private YWLoginState autoLoginState;

    public static synchronized LoginSampleHelper getInstance() {
        if (instance == null) {
            instance = new LoginSampleHelper();
        }
        return instance;
    }

    public YWIMKit getIMKit() {
        return mIMKit;
    }

    public void setIMKit(YWIMKit imKit) {
        this.mIMKit = imKit;
        UserProfileSampleHelper.initProfileCallback();
    }

    public void setAutoLoginState(YWLoginState state) {
        this.autoLoginState = state;
    }
}
