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

    /** Opens pClass with the extras in pBundle (if any); a code other than 1000 asks for a result. */
    public static void open(Activity activity, Class<?> pClass, android.os.Bundle pBundle, int code) {
        Intent intent = new Intent(activity, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        if (code != 1000) {
            startActivityForResult(activity, intent, code);
        } else {
            startActivity(activity, intent);
        }
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
