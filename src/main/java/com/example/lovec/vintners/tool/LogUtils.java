/*
 * Writes error-level messages to the Android log under one fixed tag.
 */
package com.example.lovec.vintners.tool;

import android.util.Log;

/**
 * The app's log helper.
 */
public class LogUtils {
    private static final String TAG = "vintners";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
