/*
 * Runs the launcher activity through its splash under Robolectric, with preferences and database
 * rows written first to choose the case. The "first" flag set to false skips the guide, and stored
 * tokens make the start a signed-in one. launch runs the services the splash queued and polls
 * until a condition chosen by each test holds. It then runs out the countdown and returns the
 * intent the splash started. assertHome checks that this intent opens the main activity with its
 * tabs. Routing by role is checked by the class name in the returned intent.
 */
package com.example.lovec.vintners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.sql.BaseDaoImpl;
import com.example.base_library.sql.UserInfoRolesDB;
import com.example.base_library.token.MyToken;
import com.example.base_library.userInfo.UserInformation;
import com.example.base_library.userInfo.user.UserInfoRoles;
import com.example.lovec.vintners.frament.Tabs;
import com.example.lovec.vintners.myinterface.Advertisement_;
import com.example.lovec.vintners.myinterface.Token_;
import com.example.lovec.vintners.ui.ActivityLoding_;
import com.example.lovec.vintners.ui.FounderActivity;
import com.example.lovec.vintners.ui.GuideView;
import com.example.lovec.vintners.ui.MainActivity_;
import com.example.lovec.vintners.ui.quotation_system.PriceModelActivity_;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The launcher: splash, ad countdown, first-run guide and the routing by role to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    private boolean seen(String request) {
        try {
            return backend.requests().toString().contains(request);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Token names come from the user, so "13800000001" gives access token "tok-13800000001" and
     * refresh token "ref-13800000001".
     */
    private static void signedInBefore(String user) {
        new Token_(RuntimeEnvironment.getApplication()).edit()
                .accessToken().put("tok-" + user).refreshToken().put("ref-" + user).apply();
    }

    /**
     * commit() writes synchronously in private mode, so the flag is stored before the splash reads
     * it. Without it the splash goes to the guide, as the first-start test shows.
     */
    private static void notFirstStart() {
        RuntimeEnvironment.getApplication().getSharedPreferences("conf", 0).edit().putBoolean("first", false).commit();
    }

    /** Starts the launcher, runs the services it starts, waits for their answers, then lets the countdown end. */
    private static Intent launch(BooleanSupplier ready) throws Exception {
        Activity splash = Robolectric.buildActivity(ActivityLoding_.class).setup().get();
        Intent service;
        // Each service the splash queued is popped and run by class name, since Robolectric only
        // records the start.
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(type, service).create().startCommand(0, 1);
        }
        // Polls for up to 1500 × 20 ms, about 30 s, and stops early once ready holds. Each pass
        // idles the main looper so posted results can make ready true.
        for (int i = 0; i < 1500 && !ready.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the start's requests were not answered", ready.getAsBoolean());
        // The 6 s clock jump runs the delayed countdown posts, after which the splash must have
        // finished. The intent it started is returned, and it is null if nothing started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    private static void assertHome(Intent intent) {
        assertEquals(MainActivity_.class.getName(), intent.getComponent().getClassName());
        MainActivity_ home = Robolectric.buildActivity(MainActivity_.class, intent).setup().get();
        int[] tabs = {R.id.mainactivityNews, R.id.mainactivityForum, R.id.mainactivityFint,
                R.id.mainactivityPersonalCenter, R.id.circleOfFriends};
        for (int tab : tabs) {
            assertNotNull(home.findViewById(tab));
        }
        Fragment news = home.getSupportFragmentManager().findFragmentByTag("0");
        assertTrue(news != null && news.isAdded());
    }

    @Test
    public void signedOutUserReachesTheHomeScreen() throws Exception {
        notFirstStart();
        // The ad image address is the last answer this signed-out start waits for. Once it is
        // stored, the countdown length and the ad search request are checked too.
        Intent home = launch(() -> !new Advertisement_(RuntimeEnvironment.getApplication()).imgUrl().getOr("").isEmpty());
        assertHome(home);
        assertEquals(3, new Advertisement_(RuntimeEnvironment.getApplication()).seconds().get().intValue());
        assertTrue(seen("GET api.winetrade.example/api/ad/search/1"));
    }

    @Test
    public void signedInUserIsRestoredAndReachesTheHomeScreen() throws Exception {
        notFirstStart();
        signedInBefore("13800000001");
        Intent home = launch(() -> UserInformation.getInstance().getUserInformationContent() != null);
        assertEquals("13800000001", UserInformation.getInstance().getUserInformationContent().getUsername());
        assertEquals("tok-13800000001", MyApplication.getInstance().getMapToken().get("access_token"));
        assertHome(home);
        // This wait only sleeps and does not idle the looper, so the invited request must come
        // from work already under way once the home screen is set up.
        for (int i = 0; i < 1500 && !seen("GET 203.0.113.10_37777/jsw_api/public/app/invited"); i++) {
            Thread.sleep(20);
        }
        assertTrue(seen("GET 203.0.113.10_37777/jsw_api/public/app/invited"));
    }

    @Test
    public void anUnknownTokenLeavesTheUserSignedOut() throws Exception {
        notFirstStart();
        // Both tokens are unknown to the backend. launch waits only until the profile request has
        // been seen, yet the profile must still be null and the route must still be the home
        // screen.
        new Token_(RuntimeEnvironment.getApplication()).edit()
                .accessToken().put("tok-expired").refreshToken().put("ref-expired").apply();
        Intent home = launch(() -> seen("GET auth.vintner.example/me"));
        assertEquals(null, UserInformation.getInstance().getUserInformationContent());
        assertEquals(MainActivity_.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void aNewStartAfterTheClosedPriceSquareReachesTheHomeAndTheSquareStillShowsTheCity() throws Exception {
        notFirstStart();
        signedInBefore("13800000001");
        BooleanSupplier signedIn = () -> UserInformation.getInstance().getUserInformationContent() != null;
        assertHome(launch(signedIn));
        ActivityController<PriceModelActivity_> square = Robolectric.buildActivity(PriceModelActivity_.class).setup();
        assertTrue(Tabs.waitFor(square.get(), "烟台市").contains("烟台市"));
        square.pause().stop().destroy();
        assertHome(launch(signedIn));
        assertTrue(Tabs.waitFor(Robolectric.buildActivity(PriceModelActivity_.class).setup().get(), "烟台市").contains("烟台市"));
    }

    @Test
    public void firstStartShowsTheGuideThenTheHomeScreen() throws Exception {
        // Without notFirstStart the first-start flag is missing. A 200 ms clock advance is enough
        // for the splash to start the guide, with no services or countdown run.
        Activity splash = Robolectric.buildActivity(ActivityLoding_.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent guide = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideView.class.getName(), guide.getComponent().getClassName());
        GuideView view = Robolectric.buildActivity(GuideView.class, guide).setup().get();
        view.findViewById(R.id.guide_enter).performClick();
        assertHome(shadowOf(view).getNextStartedActivity());
    }

    @Test
    public void employeeWithEnterpriseMenusGoesToTheEnterpriseTab() throws Exception {
        notFirstStart();
        signedInBefore("13800000002");
        // Routing for this user depends on both the profile and the company roles, so launch waits
        // for both before the countdown ends.
        Intent tab = launch(() -> UserInformation.getInstance().getUserInformationContent() != null
                && AuthorityBean.getInstance().getAuthority() != null);
        assertEquals("com.example.cloudlibrary.CloudMainTab", tab.getComponent().getClassName());
        // The role id 21 is carried to the enterprise tab as the serializable extra
        // "userInfoRoles".
        assertEquals(21, ((UserInfoRoles) tab.getSerializableExtra("userInfoRoles")).getId());
    }

    @Test
    public void aStoredRoleTheUserNoLongerHoldsStillOpensTheEnterpriseTab() throws Exception {
        notFirstStart();
        signedInBefore("13800000002");
        // A stored role row with id 99, which this user does not hold, is written through ORMLite
        // before the start. The test requires that it does not block routing to the enterprise
        // tab.
        UserInfoRolesDB gone = new UserInfoRolesDB();
        gone.setId(99);
        new BaseDaoImpl<UserInfoRolesDB, String>(RuntimeEnvironment.getApplication(), UserInfoRolesDB.class).getDao().create(gone);
        Intent tab = launch(() -> UserInformation.getInstance().getUserInformationContent() != null
                && AuthorityBean.getInstance().getAuthority() != null);
        assertEquals("com.example.cloudlibrary.CloudMainTab", tab.getComponent().getClassName());
    }

    @Test
    public void companyFounderGoesToTheFounderScreen() throws Exception {
        notFirstStart();
        signedInBefore("13800000003");
        Intent founder = launch(() -> UserInformation.getInstance().getUserInformationContent() != null
                && AuthorityBean.getInstance().getAuthority() != null);
        assertEquals(FounderActivity.class.getName(), founder.getComponent().getClassName());
    }
}
