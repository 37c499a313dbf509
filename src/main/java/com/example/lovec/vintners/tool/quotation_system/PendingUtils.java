/*
 * Must be called instead of Activity.startActivity so that the slide animation replaces the
 * default one.
 */
package com.example.lovec.vintners.tool.quotation_system;

import android.app.Activity;
import android.content.Intent;

/**
 * 带切换动画打开页面
 */
public class PendingUtils {

    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
        // Has to come right after startActivity to affect that transition.
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
