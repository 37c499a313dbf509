/*
 * Opens the recruitment hub with a plain class-name intent and steps through its five tabs. For
 * each tab it checks which fragment is visible and which request that tab sends to the test
 * backend. shown returns the first non-hidden fragment the activity's manager holds, so it names
 * the visible tab only while the other tab fragments are hidden. A second case shows the company
 * flag following the backend's answer: it is set for one user, then cleared again after the
 * backend's session is signed out.
 */
package com.solnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.lovec.vintners.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnevan.cache.RecruitCache;
import com.solnevan.fragment.InterviewFragment;
import com.solnevan.fragment.JobFragment;
import com.solnevan.fragment.MyCenterFragment;
import com.solnevan.fragment.RcFragment;
import com.solnevan.fragment.SwitchFragment;
import com.solnevan.ui.RecruitActivity_;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The recruitment hub as the discover tab's jobs tile opens it: its five tabs. */
@RunWith(RobolectricTestRunner.class)
public class RecruitActivityTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Before
    public void signedIn() throws ReflectiveOperationException {
        Recruit.signedOut();
        Recruit.signedIn("13800000001");
    }

    private boolean seen(String request) {
        try {
            return backend.requests().toString().contains(request);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Fragment shown(RecruitActivity_ a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) return f;
        }
        return null;
    }

    @Test
    public void theFiveTabsShowJobsInterviewsTalentsFavouritesAndMyCentre() throws Exception {
        // An intent built from the class name alone carries no tag, and the hub then starts on the
        // jobs tab.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.solnevan.ui.RecruitActivity_");
        final RecruitActivity_ a = Robolectric.buildActivity(RecruitActivity_.class, intent).setup().get();
        assertTrue(shown(a) instanceof JobFragment);
        final ListView jobs = ((PullToRefreshListView) a.findViewById(R.id.recruitList)).getRefreshableView();
        // The adapter can be null before the first load; the wait then expects the header plus two
        // jobs.
        Recruit.await(() -> jobs.getAdapter() != null && jobs.getAdapter().getCount() == 1 + 2);
        // The enterprise-authority request is sent at start, and for this user the flag stays
        // false.
        Recruit.await(() -> seen("POST api.recruit.example/api/job/enterpriseauthority"));
        assertFalse(RecruitCache.isCompany);

        a.findViewById(R.id.mainactivityInterview).performClick();
        // Once loaded, the interview tab's recycler holds three items.
        Recruit.await(() -> shown(a) instanceof InterviewFragment
                && ((RecyclerView) shown(a).getView().findViewById(R.id.speedRecyclerView)).getAdapter().getItemCount() == 3);

        a.findViewById(R.id.mainactivityForum).performClick();
        Recruit.await(() -> shown(a) instanceof RcFragment);
        // The talents tab's first search sends every filter empty, with page 0.
        Recruit.await(() -> seen("api.recruit-service.example/api/job/resumesearch?keyword=&areaname=&degree=&cattitle=&salary=&gender=&time=&page=0"));

        a.findViewById(R.id.mainactivityProduct).performClick();
        Recruit.await(() -> shown(a) instanceof SwitchFragment);
        Recruit.await(() -> seen("POST api.jobsite.example/api/job/postbyfav"));

        a.findViewById(R.id.mainactivityPersonalCenter).performClick();
        Recruit.await(() -> shown(a) instanceof MyCenterFragment);
        // My centre shows the signed-in user's name.
        assertEquals("13800000001", ((TextView) shown(a).getView().findViewById(R.id.personalcenter_userName)).getText().toString());
    }

    @Test
    public void aCompanyIsNoLongerOneOnceSignedOut() throws Exception {
        // The backend treats user 13800000003 as a company.
        Recruit.signedIn("13800000003");
        Recruit.hub(0);
        Recruit.await(() -> RecruitCache.isCompany);
        // 退出登录 clears the session holders, not the flag; the hub's request is then refused
        server.BackendRule.signOut();
        Recruit.hub(0);
        // The second hub's refused request must bring the flag back to false.
        Recruit.await(() -> !RecruitCache.isCompany);
    }
}
