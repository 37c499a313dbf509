/*
 * On the IntentService worker thread, records the app version, device model, OS release and the
 * current time in milliseconds into the app_information preferences.
 */
package com.example.lovec.vintners.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 信息采集：记录应用版本与设备信息
 */
public class AppInformationCollection extends IntentService {

    public AppInformationCollection() {
        super("AppInformationCollection");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Stays empty if the package lookup fails, so the other values are still saved.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        getSharedPreferences("app_information", MODE_PRIVATE).edit()
                .putString("version", version)
                .putString("model", Build.MODEL)
                .putString("system", Build.VERSION.RELEASE)
                .putLong("time", System.currentTimeMillis())
                .apply();
    }
}
