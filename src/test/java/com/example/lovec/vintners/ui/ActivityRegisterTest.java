/*
 * Exercises registration against the BackendRule server. register opens the register screen with
 * the intent the sign-in screen passes to startActivityForResult, then fills phone, name, password
 * and a fixed SMS code. The main test registers two users, checks each can sign in by name and by
 * phone, then checks that a reused phone and reused names are refused and their new passwords do
 * not sign in. The other tests cover the name check on focus loss and the form rules, which must
 * stop the click before any register request is sent.
 */
package com.example.lovec.vintners.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.example.lovec.vintners.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Registering from the sign-in screen: SMS code, username check, the form's rules. */
@RunWith(RobolectricTestRunner.class)
public class ActivityRegisterTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    /**
     * Sets the text directly; no focus change happens, so focus listeners run only when a test
     * calls them.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Building from the sign-in screen's own intent starts the register screen the way the app
     * starts it.
     */
    private static ActivityRegister_ register(String phone, String name, String password) {
        ActivitySignIn_ signIn = Robolectric.buildActivity(ActivitySignIn_.class).setup().get();
        signIn.findViewById(R.id.signin_gotoRegister).performClick();
        Intent open = shadowOf(signIn).getNextStartedActivityForResult().intent;
        ActivityRegister_ screen = Robolectric.buildActivity(ActivityRegister_.class, open).setup().get();
        type(screen, R.id.registeruserPhone, phone);
        type(screen, R.id.registeruserName, name);
        type(screen, R.id.registeruserPassword, password);
        // Every registration enters the code 123456, including ones that never ask for an SMS
        // first.
        type(screen, R.id.registeruserCode, "123456");
        return screen;
    }

    @Test
    public void aNewUserRegistersAndSignsInWithThePhoneOrTheName() throws Exception {
        ActivityRegister_ screen = register("13900000009", "winelover", "secret88");
        // The SMS code is requested first, and its success toast must appear before submitting.
        screen.findViewById(R.id.registeruserTime).performClick();
        Account.await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        screen.findViewById(R.id.registeruserLogin1).performClick();
        // The screen finishes on success; awaiting that keeps the toast and result checks from
        // running before the register response arrives.
        Account.await(screen::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result intent carries the registered name under username.
        assertEquals("winelover", shadowOf(screen).getResultIntent().getStringExtra("username"));
        assertTrue(backend.requests().toString().contains("POST accounts.example/api/register"));
        // Each new account must then sign in both by name and by phone with its password.
        Account.signsIn("winelover", "secret88", "13900000009");
        Account.signsIn("13900000009", "secret88");

        ActivityRegister_ second = register("13900000010", "vinophile", "merlot77");
        second.findViewById(R.id.registeruserLogin1).performClick();
        Account.await(second::isFinishing);
        Account.signsIn("vinophile", "merlot77", "13900000010");
        Account.signsIn("13900000010", "merlot77");

        // Reusing the first phone with a new name is refused: the screen stays open and that phone
        // does not sign in with the new password.
        ActivityRegister_ taken = register("13900000009", "copycat", "secret99");
        taken.findViewById(R.id.registeruserLogin1).performClick();
        Account.await(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(taken.isFinishing());
        Account.isRefused("13900000009", "secret99");

        // Each existing name, tried with a fresh phone, is flagged when the field loses focus and
        // refused on submit.
        for (String name : new String[] {"winelover", "vinophile"}) {
            ActivityRegister_ sameName = register("13900000011", name, "barolo55");
            EditText field = (EditText) sameName.findViewById(R.id.registeruserName);
            // Calling the focus listener with hasFocus false acts as leaving the field, which is
            // where the name check is sent.
            field.getOnFocusChangeListener().onFocusChange(field, false);
            Account.await(() -> sameName.findViewById(R.id.registeruserNameRepeat).getVisibility() == View.VISIBLE);
            sameName.findViewById(R.id.registeruserLogin1).performClick();
            Account.await(() -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(sameName.isFinishing());
            Account.isRefused(name, "barolo55");
        }
    }

    @Test
    public void aTakenUsernameIsFlagged() throws Exception {
        // Built without the sign-in intent, since only the name check is tested.
        ActivityRegister_ screen = Robolectric.buildActivity(ActivityRegister_.class).setup().get();
        View repeat = screen.findViewById(R.id.registeruserNameRepeat);
        EditText name = (EditText) screen.findViewById(R.id.registeruserName);
        // 13800000001 already exists in the backend data, so the repeat marker must show; a new
        // name must then hide it, so one screen shows both changes.
        name.setText("13800000001");
        name.getOnFocusChangeListener().onFocusChange(name, false);
        Account.await(() -> repeat.getVisibility() == View.VISIBLE);
        name.setText("newcomer");
        name.getOnFocusChangeListener().onFocusChange(name, false);
        Account.await(() -> repeat.getVisibility() == View.GONE);
    }

    @Test
    public void theFormIsCheckedBeforeAnythingIsSent() throws Exception {
        ActivityRegister_ screen = Robolectric.buildActivity(ActivityRegister_.class).setup().get();
        // Each click fixes one more field in order: empty name, a 2-character name below the 3 to
        // 10 range, a 5-character password below the 6 to 16 range, then the missing phone; the
        // toasts are read at once, so each check runs on the click.
        screen.findViewById(R.id.registeruserLogin1).performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.registeruserName, "ab");
        screen.findViewById(R.id.registeruserLogin1).performClick();
        assertEquals("用户名长度不正确（密码长度最多10位，最少3位）", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.registeruserName, "abc");
        type(screen, R.id.registeruserPassword, "12345");
        screen.findViewById(R.id.registeruserLogin1).performClick();
        assertEquals("密码长度不正确（密码长度最多16位，最少6位）", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.registeruserPassword, "123456");
        screen.findViewById(R.id.registeruserLogin1).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // The pause gives a request started on another thread time to be recorded before the check
        // that none was sent.
        Thread.sleep(200);
        assertFalse(backend.requests().toString().contains("api/register"));
    }
}
