/*
 * Runs the app's start-time services and its home activity under Robolectric, with the backend
 * rule answering their requests. Each test then checks what ended up in the shared singletons
 * (UserInformation, AuthorityBean, the token map of MyApplication) or in the Advertisement_
 * preferences. start writes the saved tokens before it runs a service by hand, so they are in
 * place when the service first reads them. home builds the main activity and checks its five tab
 * views and its first fragment. Waiting is done by await from BackendRule, and seen checks what
 * the backend has recorded.
 */
package com.example.lovec.vintners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.BackendRule.await;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.userInfo.UserInformation;
import com.example.control_library.MyTabButton;
import com.example.lovec.vintners.myinterface.Advertisement_;
import com.example.lovec.vintners.myinterface.Token_;
import com.example.lovec.vintners.service.AdvertisementService_;
import com.example.lovec.vintners.service.ServiceLoding_;
import com.example.lovec.vintners.ui.GuideView;
import com.example.lovec.vintners.ui.MainActivity_;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** What the start restores (token, profile, roles, ad) and the home screen with its five tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * As a JUnit rule, the backend is applied around each test method in this class.
     */
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    /**
     * Matches a substring of the text form of all recorded requests, so a prefix such as a method
     * and path without its query also counts as seen.
     */
    private boolean seen(String request) {
        try {
            return backend.requests().toString().contains(request);
        } catch (ReflectiveOperationException e) {
            // Wraps the checked reflection failure, so conditions passed to await can call seen
            // without handling it.
            throw new AssertionError(e);
        }
    }

    /**
     * Saves both tokens through the Token_ editor, then creates the service and calls
     * onStartCommand with flags 0 and start id 1. Empty strings are passed when a test needs no
     * signed-in user.
     */
    private static void start(Class<? extends Service> service, String accessToken, String refreshToken) {
        new Token_(RuntimeEnvironment.getApplication()).edit()
                .accessToken().put(accessToken).refreshToken().put(refreshToken).apply();
        // The intent names the service class explicitly, as a start by the system would.
        Robolectric.buildService(service, new Intent(RuntimeEnvironment.getApplication(), service)).create().startCommand(0, 1);
    }

    /**
     * setup() takes the activity through create, start and resume, so the tab views exist. The
     * fragment tagged "0" must already be added before any tab is clicked.
     */
    private static MainActivity_ home() {
        MainActivity_ home = Robolectric.buildActivity(MainActivity_.class).setup().get();
        int[] tabs = {R.id.mainactivityNews, R.id.mainactivityForum, R.id.mainactivityFint,
                R.id.mainactivityPersonalCenter, R.id.circleOfFriends};
        for (int tab : tabs) {
            assertNotNull(home.findViewById(tab));
        }
        Fragment news = home.getSupportFragmentManager().findFragmentByTag("0");
        assertTrue(news != null && news.isAdded());
        return home;
    }

    @Test
    public void signedOutHomeShowsFiveTabsAndOpensEachOne() {
        MainActivity_ home = home();
        // The tab for tag "0" is left out because home() has already shown it, so only the other
        // four are clicked.
        int[] tabs = {R.id.mainactivityForum, R.id.mainactivityFint, R.id.mainactivityPersonalCenter, R.id.circleOfFriends};
        for (int i = 0; i < tabs.length; i++) {
            ((MyTabButton) home.findViewById(tabs[i])).performClick();
            // Idling after each click runs the posted fragment transaction before the next tab is
            // clicked.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // All five tags are looked up after the clicks, so every fragment shown earlier must still
        // be registered with the manager, not just the last one.
        for (String tag : new String[]{"0", "1", "2", "3", "4"}) {
            assertNotNull(tag, home.getSupportFragmentManager().findFragmentByTag(tag));
        }
    }

    @Test
    public void signedInUserIsRestoredAtStartAndSeesTheHomeScreen() throws Exception {
        start(ServiceLoding_.class, "tok-13800000001", "ref-13800000001");
        // The profile loads on a background path, so the test polls until it appears before
        // reading the username.
        await(() -> UserInformation.getInstance().getUserInformationContent() != null);
        assertEquals("13800000001", UserInformation.getInstance().getUserInformationContent().getUsername());
        assertEquals("tok-13800000001", MyApplication.getInstance().getMapToken().get("access_token"));
        home();
        // The invited request is only awaited after the home screen exists, since the signed-in
        // home is what sends it.
        await(() -> seen("GET 203.0.113.10_37777/jsw_api/public/app/invited"));
    }

    @Test
    public void companyRolesAreRestoredAtStart() throws Exception {
        start(ServiceLoding_.class, "tok-13800000003", "ref-13800000003");
        await(() -> AuthorityBean.getInstance().getAuthority() != null);
        assertEquals("Vintners Trading Co.", AuthorityBean.getInstance().getAuthority().getContent().getCompany().getName());
    }

    @Test
    public void anExpiredTokenIsRefreshedAtStart() throws Exception {
        // The access token here is rejected, so the profile can only load after a refresh with the
        // saved refresh token.
        start(ServiceLoding_.class, "tok-expired", "ref-13800000001");
        await(() -> UserInformation.getInstance().getUserInformationContent() != null);
        assertEquals("13800000001", UserInformation.getInstance().getUserInformationContent().getUsername());
        assertTrue(seen("POST auth.vintner.example/oauth/token?grant_type=refresh_token&refresh_token=ref-13800000001"));
    }

    @Test
    public void anUnknownTokenLeavesTheUserSignedOut() throws Exception {
        start(ServiceLoding_.class, "tok-expired", "ref-unknown");
        // Matching the bare token path, without a query, accepts any refresh attempt.
        await(() -> seen("POST auth.vintner.example/oauth/token"));
        // The sleep gives the failed refresh response time to arrive, and idle() then runs
        // anything it posted to the main thread, so a late sign-in would be caught by the null
        // check.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(UserInformation.getInstance().getUserInformationContent());
    }

    @Test
    public void theAdIsKeptForTheNextStart() throws Exception {
        // Empty tokens mean the ad service runs signed out.
        start(AdvertisementService_.class, "", "");
        Advertisement_ ad = new Advertisement_(RuntimeEnvironment.getApplication());
        // getOr("") turns a missing preference into an empty string, so polling stops once an
        // image address has been stored.
        await(() -> !ad.imgUrl().getOr("").isEmpty());
        assertEquals("http://pictures.example/ad/start.png", ad.imgUrl().get());
        assertEquals("http://www.shopapp.example/", ad.AdUrl().get());
        assertEquals(3, ad.seconds().get().intValue());
    }

    @Test
    public void theFirstRunGuideLeadsToTheHomeScreen() {
        // Clicking enter must both start MainActivity_ and finish the guide, so the guide is not
        // left on the back stack.
        GuideView guide = Robolectric.buildActivity(GuideView.class).setup().get();
        guide.findViewById(R.id.guide_enter).performClick();
        assertEquals(MainActivity_.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
