/*
 * Checks the sign-in prompt dialog: it shows a fixed question, "确定" starts the sign-in activity
 * and closes the dialog, and "取消" only closes it. The dialog's views are found by their visible
 * text rather than by id.
 */
package com.example.data_library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PromptLoginTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Depth-first search for a TextView whose text matches exactly. It checks the view before its
     * children and returns the first match, or null when none is found.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private Dialog prompt() {
        PromptLogin.popUpLoding(activity);
        // The prompt is read back as the latest dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(find(dialog.getWindow().getDecorView(), "你还没有登录，是否登录") != null);
        return dialog;
    }

    @Test
    public void confirmingOpensTheSignInScreen() {
        Dialog dialog = prompt();
        find(dialog.getWindow().getDecorView(), "确定").performClick();
        // Idling two seconds of main-looper time lets delayed posts from the click run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The sign-in screen is started under its generated class name, which ends in an
        // underscore.
        assertEquals("com.example.lovec.vintners.ui.ActivitySignIn_",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancellingOnlyClosesThePrompt() {
        Dialog dialog = prompt();
        find(dialog.getWindow().getDecorView(), "取消").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Cancelling must start nothing at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(dialog.isShowing());
    }
}
