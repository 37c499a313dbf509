/*
 * Starts route planning in the Baidu or Gaode map app through their URI schemes, tests whether an
 * app is installed by looking for its data folder, and shows a message dialog with one confirm
 * button that closes it.
 */
package com.example.base_library.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;

import java.io.File;

/**
 * Hands a route to the Baidu or Gaode map app.
 */
public class Navigation {

    public static boolean isInstallByread(String packageName) {
        // Reads the file system rather than asking the package manager: true only when
        // /data/data/<packageName> exists.
        return new File("/data/data/" + packageName).exists();
    }

    public static void startBaiduMap(Context context, double lat, double lon) {
        // Passes only the destination, as "lat,lon", with driving mode.
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("baidumap://map/direction?destination=" + lat + "," + lon + "&mode=driving")));
    }

    public static void startGaoDeMap(Context context, double slat, double slon, double dlat, double dlon) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("amapuri://route/plan/?slat=" + slat + "&slon=" + slon
                + "&dlat=" + dlat + "&dlon=" + dlon + "&dev=0&t=0"));
        // Bound to the Gaode package, so startActivity throws ActivityNotFoundException when that
        // app is not installed.
        intent.setPackage("com.autonavi.minimap");
        context.startActivity(intent);
    }

    public static void popUpLoding(Activity activity, String msg) {
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.content(msg).btnNum(1).btnText("确定").show();
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
    }
}
