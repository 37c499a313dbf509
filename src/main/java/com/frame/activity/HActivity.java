/*
 * Gives subclasses one reusable progress dialog that the user cannot cancel: showDialog creates it
 * on first use and updates its message, and dismissDialog hides it only while it is showing.
 */
package com.frame.activity;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * Base screen with a blocking progress dialog.
 */
public class HActivity extends AppCompatActivity {

    private ProgressDialog dialog;

    public void showDialog(String msg) {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            // Back presses cannot close it, so only dismissDialog does.
            dialog.setCancelable(false);
        }
        dialog.setMessage(msg);
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
