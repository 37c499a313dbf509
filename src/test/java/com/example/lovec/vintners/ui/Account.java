package com.example.lovec.vintners.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.andexert.library.RippleView;
import com.example.base_library.token.MyToken;
import com.example.base_library.userInfo.UserInformation;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.myinterface.Token_;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Shared steps of the account tests: a signed-in user, waiting for the stand-in's answer. */
final class Account {
    private Account() {
    }

    /** The tokens of a seeded user, as a finished sign-in leaves them in memory. */
    static void signedIn(String user) {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", "tok-" + user);
        map.put("refresh_token", "ref-" + user);
        MyApplication.getInstance().setMapToken(map);
        MyToken.getInstance().setMapToken(map);
    }

    /** Types the user and password on a fresh sign-in screen and taps 登录. */
    static ActivitySignIn_ signIn(String user, String password) {
        ActivitySignIn_ screen = Robolectric.buildActivity(ActivitySignIn_.class).setup().get();
        ((EditText) screen.findViewById(R.id.signin_userNmae)).setText(user);
        ((EditText) screen.findViewById(R.id.signin_pwd)).setText(password);
        screen.onComplete((RippleView) screen.findViewById(R.id.signin_signin));
        return screen;
    }

    /** The user signs in with the password and is led home with his own token. */
    static void signsIn(String user, String password) throws InterruptedException {
        signsIn(user, password, user);
    }

    /** The user signs in by the login (his phone or his name) and is led home with the token of his phone. */
    static void signsIn(String login, String password, String phone) throws InterruptedException {
        ActivitySignIn_ screen = signIn(login, password);
        await(() -> {
            android.content.Intent next = shadowOf(screen).peekNextStartedActivity();
            boolean home = next != null && MainActivity_.class.getName().equals(next.getComponent().getClassName());
            // the screens started before it (as the register form) are passed over
            if (next != null && !home) shadowOf(screen).getNextStartedActivity();
            return home;
        });
        shadowOf(screen).getNextStartedActivity(); // the home is taken, so that a later sign-in waits for its own
        assertEquals("tok-" + phone, new Token_(screen).accessToken().get());
    }

    /** The password is refused at sign-in. */
    static void isRefused(String user, String password) throws InterruptedException {
        signIn(user, password);
        await(() -> "账号或者密码不正确".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A seeded user's profile as sign-in stores it (users.json "me"). */
    static void profile(String json) {
        UserInformation.getInstance().setUserInformationContent(
                new com.google.gson.Gson().fromJson(json, com.example.base_library.userInfo.user.UserInformationContent.class));
    }

    /** Taps the dialog's button that reads text. */
    static void press(android.app.Dialog dialog, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        for (android.view.View v : found) {
            if (text.contentEquals(((android.widget.TextView) v).getText())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
    }
}
