// Stand-in for the OpenIM SDK's IYWLoginService. No IM server exists here: a login with an account
// and a password succeeds, one without fails.
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;

public class IYWLoginService {

    public void login(YWLoginParam param, IWxCallback callback) {
        if (param.getUserId() == null || param.getUserId().isEmpty() || param.getPassword() == null) {
            callback.onError(1, "empty account");
        } else {
            callback.onSuccess();
        }
    }

    public void logout(IWxCallback callback) {
        callback.onSuccess();
    }
}
