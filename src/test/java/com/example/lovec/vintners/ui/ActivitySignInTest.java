/*
 * Signs in through Account.signIn against the BackendRule server and checks where each account is
 * routed: a plain user to the main screen with the token kept and no password stored, a company
 * employee to the cloud office with role 21, a founder to the founder console. Another test
 * follows the IM service the sign-in starts until the IM kit holds cached contacts. Wrong and
 * blank passwords must show a toast and keep the screen open, and a blank one sends no OAuth
 * request.
 */
package com.example.lovec.vintners.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evronia.sample.LoginSampleHelper;
import com.example.lovec.vintners.myinterface.SignInInformation_;
import com.example.lovec.vintners.myinterface.Token_;
import com.example.lovec.vintners.service.OpenIMService_;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Password sign-in against the stand-in, then the routing by role. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySignInTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Test
    public void theRightPasswordLeadsHomeAndKeepsTheToken() throws Exception {
        ActivitySignIn_ screen = Account.signIn("13800000001", "wine2026");
        // Sign-in answers asynchronously; peeking waits without taking the intent the next line
        // reads.
        Account.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(MainActivity_.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // The stored token is the one the server issued for this phone.
        assertEquals("tok-13800000001", new Token_(screen).accessToken().get());
        // After sign-in the password preference does not exist.
        assertFalse(new SignInInformation_(screen).pwd().exists());
        // The password grant goes out as query parameters with the phone as username.
        assertTrue(backend.requests().toString().contains("POST auth.vendor.example/oauth/token?grant_type=password&username=13800000001"));
    }

    @Test
    public void theSignedInAccountIsLoggedIntoIm() throws Exception {
        // Clearing the kit means the wait below passes only when this sign-in creates one.
        LoginSampleHelper.getInstance().setIMKit(null);
        ActivitySignIn_ screen = Account.signIn("13800000001", "wine2026");
        Account.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent im;
        // Started services are taken in order until the OpenIMService_ intent comes up, since
        // others may be started before it.
        while (!OpenIMService_.class.getName().equals((im = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
                .getComponent().getClassName())) ;
        // Robolectric does not run an IntentService by itself, so the service is built and
        // onHandleIntent is called with the captured intent.
        Robolectric.buildIntentService(OpenIMService_.class).create().get().onHandleIntent(im);
        Account.await(() -> LoginSampleHelper.getInstance().getIMKit() != null
                && !LoginSampleHelper.getInstance().getIMKit().getContactService().getContactsFromCache().isEmpty());
    }

    @Test
    public void aCompanyEmployeeGoesToTheCloudOffice() throws Exception {
        ActivitySignIn_ screen = Account.signIn("13800000002", "wine2026");
        Account.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.example.cloudlibrary.CloudMainTab", next.getComponent().getClassName());
        // The role passed as userInfoRoles has id 21 for this account.
        assertEquals(21, ((com.example.base_library.userInfo.user.UserInfoRoles) next.getSerializableExtra("userInfoRoles")).getId());
    }

    @Test
    public void aFounderGoesToTheCompanyConsole() throws Exception {
        ActivitySignIn_ screen = Account.signIn("13800000003", "wine2026");
        Account.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(FounderActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        ActivitySignIn_ screen = Account.signIn("13800000001", "wrong");
        // The toast follows the server's refusal, so it is awaited; then no activity may be
        // started and the screen stays open.
        Account.await(() -> "账号或者密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void anEmptyFieldSendsNothing() throws Exception {
        // A password of one space counts as empty, and the toast is shown at once on the click.
        Account.signIn("13800000001", " ");
        assertEquals("账号密码不能为空", ShadowToast.getTextOfLatestToast());
        // The pause gives a request sent off the main thread time to be recorded before checking
        // that none went out.
        Thread.sleep(200);
        assertFalse(backend.requests().toString().contains("oauth"));
    }
}
