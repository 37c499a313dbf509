/*
 * Covers password and phone flows against the backend rule. A forgotten password reached from
 * sign-in is reset with an SMS code, and then only the new password signs in. Input checks refuse
 * a too-short password and an empty code before any request. A signed-in user can change the
 * password, and binding a phone ends by starting the profile-loading service. The screens finish
 * only after main-looper time passes, so the tests advance that clock.
 */
package com.example.lovec.vintners.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.example.lovec.vintners.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Forgotten password (from sign-in), changing it and binding a phone (signed in). */
@RunWith(RobolectricTestRunner.class)
public class ActivityPasswordTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    /**
     * Sets the text of the EditText with this id on the given screen.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void aForgottenPasswordIsResetWithAnSmsCode() throws Exception {
        ActivitySignIn_ signIn = Robolectric.buildActivity(ActivitySignIn_.class).setup().get();
        signIn.findViewById(R.id.signin_RetrievePassword).performClick();
        // The retrieve-password link starts the reset screen, which is built from that intent.
        Intent open = shadowOf(signIn).getNextStartedActivity();
        ActivityForgetPassword screen = Robolectric.buildActivity(ActivityForgetPassword.class, open).setup().get();
        type(screen, R.id.forgetpasswordphone, "13800000001");
        // Requesting the code answers in the background, so the test waits for the sent toast
        // before filling the rest.
        screen.findViewById(R.id.forgetpasswordcodeTime).performClick();
        Account.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(screen, R.id.forgetpasswordcode, "123456");
        type(screen, R.id.forgetpasswordnew, "newpass88");
        screen.findViewById(R.id.forgetpasswordSubmit).performClick();
        Account.await(() -> "密码已重置".equals(ShadowToast.getTextOfLatestToast()));
        // A dialog is shown once the reset succeeds.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Advances the main looper by four seconds so that work posted with a delay runs, after
        // which the screen must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(screen.isFinishing());
        // The new password must now sign in and the previous one must be refused.
        Account.signsIn("13800000001", "newpass88");
        Account.isRefused("13800000001", "wine2026");
    }

    @Test
    public void aTooShortPasswordIsRefusedBeforeSending() throws Exception {
        ActivityForgetPassword screen = Robolectric.buildActivity(ActivityForgetPassword.class).setup().get();
        type(screen, R.id.forgetpasswordphone, "13800000001");
        type(screen, R.id.forgetpasswordcode, "123456");
        type(screen, R.id.forgetpasswordnew, "12345");
        screen.findViewById(R.id.forgetpasswordSubmit).performClick();
        // A five-character password is refused with a toast giving the 6 to 16 range.
        assertEquals("密码长度不正确（密码长度最多16位，最少6位）", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.forgetpasswordnew, "123456");
        type(screen, R.id.forgetpasswordcode, "");
        // With a valid length, the empty code gets its own toast.
        screen.findViewById(R.id.forgetpasswordSubmit).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // The pause lets any background request be recorded before the check that no reset request
        // was sent.
        Thread.sleep(200);
        assertFalse(backend.requests().toString().contains("reset-password"));
    }

    @Test
    public void aSignedInUserChangesThePassword() throws Exception {
        Account.signedIn("13800000001");
        ActivityModifyPassword screen = Robolectric.buildActivity(ActivityModifyPassword.class).setup().get();
        type(screen, R.id.modifypasswordphone, "13800000001");
        type(screen, R.id.modifypasswordcode, "654321");
        type(screen, R.id.modifypasswordnew, "wine2027");
        screen.findViewById(R.id.modifypasswordSubmit).performClick();
        // The change answers in the background; the test waits for its toast, then advances four
        // seconds of main-looper time before the screen must be finishing.
        Account.await(() -> "密码已修改".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(screen.isFinishing());
        // The changed password must sign in and the previous one must be refused.
        Account.signsIn("13800000001", "wine2027");
        Account.isRefused("13800000001", "wine2026");
    }

    @Test
    public void aSignedInUserBindsAPhoneAndTheProfileIsReloaded() throws Exception {
        Account.signedIn("13800000001");
        ActivityBoundPhone screen = Robolectric.buildActivity(ActivityBoundPhone.class).setup().get();
        type(screen, R.id.boundphone_phone, "13900000001");
        // The code is requested for the new number first, and its sent toast is awaited before the
        // code is entered.
        screen.findViewById(R.id.boundphone_codeTime).performClick();
        Account.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(screen, R.id.boundphone_code, "111222");
        screen.findViewById(R.id.boundphone_submit).performClick();
        Account.await(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the bind succeeds, the next started service must be the profile-loading service,
        // checked by its component's class name.
        assertEquals("com.example.lovec.vintners.service.ServiceLoding_",
                shadowOf(screen).getNextStartedService().getComponent().getClassName());
    }
}
