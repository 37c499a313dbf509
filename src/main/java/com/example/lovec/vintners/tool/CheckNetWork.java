/*
 * Reports whether the device has a network and of which kind, by reading the active network from
 * ConnectivityManager afresh on each call. No state is kept between calls.
 */
package com.example.lovec.vintners.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckNetWork {

    /**
     * Null when no network is active, so every caller checks for null before asking anything else.
     */
    private static NetworkInfo active(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    public static boolean isNetWork(Context context) {
        NetworkInfo info = active(context);
        // A network must be connected here; being available alone is not enough.
        return info != null && info.isConnected();
    }

    public static boolean checkNet(Context context) {
        return isNetWork(context);
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = active(context);
        // Uses isAvailable, which can be true while the network is still connecting, so this can
        // say yes where isNetWork says no.
        return info != null && info.isAvailable();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = active(context);
        // Only the active network counts, so a Wi-Fi link that is up but not active gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
