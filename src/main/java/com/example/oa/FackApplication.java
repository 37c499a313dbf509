/*
 * Keeps process-wide objects other than a Context in one eagerly created singleton. init stores
 * the Application and starts HApplication, xUtils and the two event singletons, and setOss stores
 * an OSS client for later callers. getApplication and getOss return null until init and setOss
 * have run.
 */
package com.example.oa;

import android.app.Application;
import android.util.Log;

import com.alibaba.sdk.android.oss.OSSClient;
import com.example.oa.eventrunner.EventRunnerCenter;
import com.example.oa.frame.activity.HApplication;
import com.frame.event.EventManager;

import org.xutils.x;

/**
 *
 * 这个类用于 代替Appplication ，，用于拿到 除Context 之外的 单例
 */


public class FackApplication {
    private static FackApplication fackApplicatio = new FackApplication();

    public static FackApplication getInstance() {
        return fackApplicatio;
    }

    private FackApplication() {
    }

    private Application application;

    public Application getApplication() {
        return application;
    }

    /**
     * Call once at app start. HApplication gets the Application before it is stored here, and the
     * getInstance calls only force those two singletons to be created now.
     */
    public void init(Application application) {
        HApplication.init(application);
        this.application = application;
        x.Ext.init(application);
        EventManager.getInstance();
        EventRunnerCenter.getInstance();
    }

    private OSSClient oss;

    public OSSClient getOss() {
        return oss;
    }

    public void setOss(OSSClient oss) {
        this.oss = oss;
        Log.i("oaapp","setOss at fake Aplication");
    }
}
