/*
 * Hosts the saved-companies fragment in a bare FragmentActivity and checks it against the test
 * backend. In the first case the list loads two companies, and a tap on the second opens the
 * company detail with that company's id as a string extra. In the second case, signed out, the
 * fragment is removed at once. The test counts finished requests on the shared Volley queue and
 * checks that no toast appeared after the refusals came back.
 */
package com.solnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.example.base_library.httprequest.SingleVolleyRequestQueue;
import com.example.lovec.vintners.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnevan.fragment.SaveCompanyFragment;
import com.solnevan.ui.ActivityCompanyDetail;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Saved companies: the list of followed companies, each opening its detail. */
@RunWith(RobolectricTestRunner.class)
public class SaveCompanyFragmentTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Before
    public void signedIn() throws ReflectiveOperationException {
        Recruit.signedOut();
        Recruit.signedIn("13800000001");
    }

    @Test
    public void listsFollowedCompaniesAndOpensOne() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be found straight after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SaveCompanyFragment()).commitNow();
        final ListView list = ((PullToRefreshListView) host.findViewById(R.id.recruitList)).getRefreshableView();
        // The list holds one header row plus two companies.
        Recruit.await(() -> list.getAdapter().getCount() == 1 + 2);
        assertEquals(View.GONE, host.findViewById(R.id.no_message_layout).getVisibility());

        // Position 2 is the second company, and its id must come through as the string "8".
        list.performItemClick(null, 2, 2);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ActivityCompanyDetail.class.getName(), next.getComponent().getClassName());
        assertEquals("8", next.getExtras().getString("id"));
    }

    @Test
    public void leavingBeforeARefusalArrivesShowsNothing() throws Exception {
        // Signing out after the @Before sign-in makes the backend refuse the fragment's loads.
        Recruit.signedOut();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SaveCompanyFragment saved = new SaveCompanyFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, saved).commitNow();
        // The queue lives in a private field of the singleton wrapper, so reflection reaches it to
        // add a finished-request listener.
        java.lang.reflect.Field queue = SingleVolleyRequestQueue.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        // A one-element array lets the listener lambda increment a count it cannot reassign.
        final int[] answered = {0};
        ((RequestQueue) queue.get(SingleVolleyRequestQueue.getInstance(host))).addRequestFinishedListener(request -> answered[0]++);
        // The fragment is removed before any answer is counted, so the refusals arrive with no
        // view attached.
        host.getSupportFragmentManager().beginTransaction().remove(saved).commitNow();
        // both loads (at start and at resume) are refused once the screen is gone
        Recruit.await(() -> answered[0] == 2);
        // ShadowToast returns null when no toast was shown.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
