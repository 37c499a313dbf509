package com.evronia.sample;

import com.alibaba.mobileim.YWIMKit;

public class LoginSampleHelper {
    private static LoginSampleHelper instance;
    private YWIMKit mIMKit;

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
    }
}
