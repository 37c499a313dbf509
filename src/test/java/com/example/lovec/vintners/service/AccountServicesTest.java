/*
 * Each test drives one account IntentService and then polls the UserInformation singleton until
 * the expected username is loaded. Tokens are seeded beforehand either in the Token_ preferences
 * or in MyApplication's token map. Success is judged by the shared profile and by the stored or
 * in-memory access token, while the backend rule answers the requests and logs them.
 */
package com.example.lovec.vintners.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static server.BackendRule.await;

import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;

import com.example.base_library.userInfo.UserInformation;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.myinterface.Token_;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/** The background account services: refresh the login, sign in in the background, reload the profile. */
@RunWith(RobolectricTestRunner.class)
public class AccountServicesTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    /** Runs an IntentService's work for intent on the test thread, as the service's worker would. */
    private static void handle(Class<? extends IntentService> service, Intent intent) throws ReflectiveOperationException {
        // create() runs the service's onCreate first, so its fields are set up before the work
        // method is called.
        IntentService s = Robolectric.buildService(service, intent).create().get();
        // getDeclaredMethod only finds a method that the given class itself declares; a class that
        // merely inherits onHandleIntent would throw NoSuchMethodException here.
        Method m = service.getDeclaredMethod("onHandleIntent", Intent.class);
        m.setAccessible(true);
        m.invoke(s, intent);
    }

    /**
     * Returns null while no profile is loaded, so the waits below can poll it without their own
     * null check.
     */
    private static String user() {
        return UserInformation.getInstance().getUserInformationContent() == null ? null
                : UserInformation.getInstance().getUserInformationContent().getUsername();
    }

    @Test
    public void theLoginIsRefreshedWithTheStoredRefreshToken() throws Exception {
        Token_ token = new Token_(RuntimeEnvironment.getApplication());
        // The expectations follow the seeded users: refresh token ref-13800000002 should yield
        // access token tok-13800000002 and the profile of user 13800000002.
        token.edit().accessToken().put("tok-old").refreshToken().put("ref-13800000002").apply();
        handle(RefreshLoginService_.class, RefreshLoginService_.intent(RuntimeEnvironment.getApplication()).refreshLogins().get());
        await(() -> "13800000002".equals(user()));
        // Both the persisted Token_ value and the in-memory map are checked, so a refresh that
        // updates only one of them fails.
        assertEquals("tok-13800000002", token.accessToken().get());
        assertEquals("tok-13800000002", MyApplication.getInstance().getMapToken().get("access_token"));
    }

    @Test
    public void anUnknownRefreshTokenChangesNothing() throws Exception {
        new Token_(RuntimeEnvironment.getApplication()).edit().accessToken().put("tok-old").refreshToken().put("ref-unknown").apply();
        handle(RefreshLoginService_.class, RefreshLoginService_.intent(RuntimeEnvironment.getApplication()).refreshLogins().get());
        // With an unknown token there is no profile change to wait for, so this waits only until
        // the token request has been logged.
        await(() -> {
            try {
                return backend.requests().toString().contains("oauth/token");
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        // The pause and the looper idle let a late answer be applied before the check that the
        // profile stayed empty.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, user());
    }

    @Test
    public void aBackgroundSignInLoadsTheProfile() throws Exception {
        // The extras carry the login and password under the keys the service is expected to read,
        // pawwdord as spelled.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceSignIn.class)
                .putExtra("userName", "13800000003").putExtra("pawwdord", "wine2026");
        handle(ServiceSignIn.class, intent);
        await(() -> "13800000003".equals(user()));
        assertEquals("tok-13800000003", MyApplication.getInstance().getMapToken().get("access_token"));
    }

    @Test
    public void theProfileIsReloadedWithTheCurrentToken() throws Exception {
        // Only an access token is seeded, and only in memory; the service has to load the profile
        // with it without any sign-in.
        Map<String, String> map = new HashMap<>();
        map.put("access_token", "tok-13800000001");
        MyApplication.getInstance().setMapToken(map);
        handle(UserInformationService.class, new Intent(RuntimeEnvironment.getApplication(), UserInformationService.class));
        await(() -> "13800000001".equals(user()));
    }
}
