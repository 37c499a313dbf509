/*
 * Checks how MyVolleyError.getVolleyError handles failed requests. A 401 response opens a dialog
 * offering to sign in again, whose confirm button starts the sign-in screen with an "error" extra
 * and whose cancel button starts nothing. A 500 or 403 status, an error without a response and a
 * null error show no dialog. Errors are built from NetworkResponse objects with an empty body, and
 * dialog buttons are found by searching the dialog's view tree for their text.
 */
package com.example.base_library.httprequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MyVolleyErrorTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static VolleyError error(int status) {
        // Only the status code varies: the body is empty, there are no headers and notModified is
        // false.
        return new VolleyError(new NetworkResponse(status, new byte[0], Collections.<String, String>emptyMap(), false));
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string, or
     * null; Buttons are TextViews, so this also finds the dialog's buttons.
     */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    @Test
    public void expiredSignInOffersSignInAgainAndConfirmOpensSignIn() {
        MyVolleyError.getVolleyError(activity, error(401));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        assertTrue(find(root, "登录过期是否重新登录?") != null);
        // If the confirm label is missing, find returns null and this click throws, which fails
        // the test.
        find(root, "确定").performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.lovec.vintners.ui.ActivitySignIn_", started.getComponent().getClassName());
        assertEquals("error", started.getStringExtra("error"));
    }

    @Test
    public void cancelOpensNothing() {
        MyVolleyError.getVolleyError(activity, error(401));
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消").performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void otherFailuresShowNoDialog() {
        MyVolleyError.getVolleyError(activity, error(500));
        MyVolleyError.getVolleyError(activity, error(403));
        MyVolleyError.getVolleyError(activity, new VolleyError("timeout"));
        MyVolleyError.getVolleyError(activity, null);
        // getLatestDialog stays null only if none of the four calls showed any dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
