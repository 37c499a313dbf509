/*
 * Holds a single OSSClient reference for the process; getOss returns null until setOss has been
 * called, so any caller reading it earlier gets null.
 */
package com.example.data_library;

import com.alibaba.sdk.android.oss.OSSClient;

/**
 * 阿里云 OSS 客户端，应用启动时设置，各模块上传图片时共用
 */
public class MyOss {

    private OSSClient oss;

    private MyOss() {
    }

    public static MyOss getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static MyOss instance = new MyOss();
    }

    public OSSClient getOss() {
        return oss;
    }

    public void setOss(OSSClient oss) {
        this.oss = oss;
    }
}
