// Stand-in for the OpenIM SDK's IYWLoginService. A login needs an account and a password, and the account must
// be known to the IM server (openim.example, answered by the backend stand-in); it loads the account's contacts.
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContactService;

public class IYWLoginService {
    private final IYWContactService contacts;

    IYWLoginService(IYWContactService contacts) {
        this.contacts = contacts;
    }

    public void login(final YWLoginParam param, final IWxCallback callback) {
        if (param.getUserId() == null || param.getUserId().isEmpty() || param.getPassword() == null) {
            callback.onError(1, "empty account");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    contacts.syncContacts(param.getUserId());
                    callback.onSuccess();
                } catch (Exception e) {
                    callback.onError(2, e.getMessage());
                }
            }
        }).start();
    }

    public void logout(IWxCallback callback) {
        callback.onSuccess();
    }
}
