package com.example.base_library.stack;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts screens with the MOVE transition.
 */
public class PendingUtils {

    public enum PendingType {
        MOVE
    }

    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
