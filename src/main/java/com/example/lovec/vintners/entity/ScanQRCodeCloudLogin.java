/*
 * Opens the cloud-login confirm page with the url and the map's sessionId and token, which are
 * null when a key is absent, then finishes the calling activity.
 */
package com.example.lovec.vintners.entity;

import android.app.Activity;

import com.example.lovec.vintners.ui.CloudLoginActivity_;

import java.util.Map;

/** 扫到 PC 云端登录码：打开确认登录页 */
public class ScanQRCodeCloudLogin {

    public static void cloudLogin(Activity activity, String url, Map<String, String> map) {
        CloudLoginActivity_.intent(activity).url(url).sessionId(map.get("sessionId")).token(map.get("token")).start();
        activity.finish();
    }
}
