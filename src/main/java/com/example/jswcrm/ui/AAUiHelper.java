package com.example.jswcrm.ui;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the CRM approval screens.
 */
public class AAUiHelper {

    /** The flows I have approved. */
    public static void hadCheck(Activity activity) {
        activity.startActivity(new Intent(activity, MySubmittedActivity.class).putExtra("type", "finish"));
    }
}
