/*
 * Turns a failed Volley request into either a log entry or, for HTTP 401, a confirmation dialog
 * that can open the sign-in screen. getVolleyError branches first on whether the error carries a
 * network response and then on its status code, and only the 401 branch reaches
 * NormalDialogStyleOne, which builds the dialog and wires its two buttons.
 */
package com.example.base_library.httprequest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.VolleyError;
import com.example.base_library.AppConfig;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;

public class MyVolleyError {

    public static void getVolleyError(final Activity context, VolleyError volleyError) {
        // A null error does nothing at all. An error with no network response, such as one raised
        // before any reply arrived, is only logged.
        if (volleyError != null) {
            if (volleyError.networkResponse == null) {
                Log.e("volleyError", volleyError.getMessage(), volleyError);
            } else if (volleyError.networkResponse.statusCode == 408) {

                Log.e("volleyError", volleyError.getMessage(), volleyError);
            } else if (volleyError.networkResponse.statusCode == 403) {


                Log.e("volleyError", volleyError.getMessage(), volleyError);
            } else if (volleyError.networkResponse.statusCode == 401) {

                // 401 is the only status that shows UI, so context must be a live Activity that
                // can host a dialog.
                NormalDialogStyleOne("登录过期是否重新登录?", context);
            } else if (volleyError.networkResponse.statusCode == 400) {

                Log.e("volleyError", volleyError.getMessage(), volleyError);
            } else {

                Log.e("volleyError", volleyError.getMessage(), volleyError);
                byte[] data = volleyError.networkResponse.data;
            }
        }
    }
    /**
     * Shows msg with a Cancel and an OK button ("取消", "确定"), using a bounce-in and slide-out
     * animation.
     */
    public static void NormalDialogStyleOne(String msg, final Activity context) {
        final BaseAnimatorSet bas_in = new BounceTopEnter();
        final BaseAnimatorSet bas_out = new SlideBottomExit();
        final MaterialDialog dialog = new MaterialDialog(context);
        dialog.content(msg)
                .btnText("取消", "确定")
                .showAnim(bas_in)
                .dismissAnim(bas_out)
                .show();

        // The two listeners are positional: the first serves the first button text (Cancel) and
        // only dismisses, and the second serves OK.
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("error", "error");
                        intent.putExtras(bundle);
                        // The target screen is named as a string, so renaming that class is not
                        // caught at compile time; the intent carries an extra with key "error".
                        AppConfig.getStartActivityIntent(context, "com.example.lovec.vintners.ui.ActivitySignIn_", intent);
                        dialog.dismiss();
                    }
                });
    }
}
