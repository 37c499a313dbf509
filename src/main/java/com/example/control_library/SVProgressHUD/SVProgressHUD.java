/*
 * Shows a non-cancelable Dialog holding an optional spinner above an optional status text, and
 * keeps at most one such dialog per Context in a WeakHashMap. Every show call first dismisses that
 * context's current dialog. The spinner variants stay until dismiss(context) is called. The info
 * and error variants both pass false, show no spinner, and close themselves after 1.5 seconds.
 */
package com.example.control_library.SVProgressHUD;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * A modal progress / status box, at most one per context.
 */
public class SVProgressHUD {
    /**
     * Weak keys mean the map alone does not keep a Context alive.
     */
    private static final Map<Context, Dialog> SHOWN = new WeakHashMap<>();
    private static final long STATUS_MILLIS = 1500;

    public static void show(Context context) {
        showWithStatus(context, null);
    }

    public static void showWithStatus(Context context, String status) {
        open(context, status, true);
    }

    public static void showInfoWithStatus(Context context, String status) {
        open(context, status, false);
    }

    public static void showErrorWithStatus(Context context, String status) {
        open(context, status, false);
    }

    public static void dismiss(Context context) {
        Dialog dialog = SHOWN.remove(context);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static void open(Context context, String status, boolean progress) {
        // Closing any dialog already shown for this context keeps the one-per-context rule.
        dismiss(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(40, 40, 40, 40);
        if (progress) {
            box.addView(new ProgressBar(context));
        }
        if (status != null) {
            TextView text = new TextView(context);
            text.setText(status);
            box.addView(text);
        }
        Dialog dialog = new Dialog(context);
        dialog.setContentView(box);
        dialog.setCancelable(false);
        SHOWN.put(context, dialog);
        dialog.show();
        // The delayed close first checks that the map still holds this dialog, so a newer dialog
        // opened for the same context within the 1.5 seconds is not closed by the older timer.
        if (!progress) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (SHOWN.get(context) == dialog) {
                    dismiss(context);
                }
            }, STATUS_MILLIS);
        }
    }
}
