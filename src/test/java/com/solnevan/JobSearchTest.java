/*
 * Drives the job list on the hub's first tab against the test backend. The first case waits for
 * the initial two jobs, then searches by keyword, narrows by industry through the filter popup,
 * and opens a job. The second case filters by salary and then by a city chosen in the picker
 * activity. Each filter change is checked both by the request the backend logged and by the rows
 * the list then holds. Every case first signs out and then signs in as the same user, and the
 * Recruit helpers do the polling, the popup picking and the sign-in.
 */
package com.solnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.lovec.vintners.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnevan.entity.Content;
import com.solnevan.ui.CitySelectActivity;
import com.solnevan.ui.JobDetailActivity;
import com.solnevan.ui.RecruitActivity_;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job search on the hub's first tab: keyword, industry filter, open a job. */
@RunWith(RobolectricTestRunner.class)
public class JobSearchTest {
    /**
     * The rule keeps the log of requests that seen searches, and each case reads it after the
     * screen has sent its loads.
     */
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    /**
     * Signing out first resets the session and the company flag, so one case's user cannot carry
     * into the next.
     */
    @Before
    public void signedIn() throws ReflectiveOperationException {
        Recruit.signedOut();
        Recruit.signedIn("13800000001");
    }

    /**
     * Matches against the whole request log turned into one string, so a query fragment matches
     * any logged request that contains it. A reflection failure while reading the log becomes a
     * test failure.
     */
    private boolean seen(String request) {
        try {
            return backend.requests().toString().contains(request);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void searchesByKeywordAndIndustryAndOpensAJob() throws Exception {
        final RecruitActivity_ a = Robolectric.buildActivity(RecruitActivity_.class,
                RecruitActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup().get();
        // The pull-to-refresh wrapper's inner list is used, and its adapter counts one header row
        // ahead of the jobs. That is why counts are written as 1 + n and items are read from
        // position 1.
        final ListView jobs = ((PullToRefreshListView) a.findViewById(R.id.recruitList)).getRefreshableView();
        // The first load, with no filters, gives two jobs.
        Recruit.await(() -> jobs.getAdapter().getCount() == 1 + 2);
        assertEquals("全国", ((TextView) a.findViewById(R.id.city)).getText().toString());

        EditText keyword = (EditText) a.findViewById(R.id.edit_text);
        keyword.setText("销售");
        // The IME search action starts the keyword search, as the keyboard's search key would.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Recruit.await(() -> jobs.getAdapter().getCount() == 1 + 1);
        assertEquals("销售经理", ((Content) jobs.getAdapter().getItem(1)).getPostTitle());

        // The keyword stays in effect, so the industry is combined with it.
        Recruit.pick(a.getWindow().getDecorView(), R.id.type, "葡萄酒");
        assertEquals("葡萄酒", ((TextView) a.findViewById(R.id.type_text)).getText().toString());
        // The request must carry the still-set keyword, page 0 and the chosen industry in
        // cattitle, with time, salary and degree left empty.
        Recruit.await(() -> seen("keyword=%E9%94%80%E5%94%AE&page=0&time=&salary=&cattitle=%E8%91%A1%E8%90%84%E9%85%92&degree="));
        Recruit.await(() -> a.findViewById(R.id.no_message_layout).getVisibility() == android.view.View.VISIBLE);
        // Only the header remains, so the empty-state layout shows.
        assertEquals(1, jobs.getAdapter().getCount());

        Recruit.pick(a.getWindow().getDecorView(), R.id.type, "酒类贸易");
        Recruit.await(() -> jobs.getAdapter().getCount() == 1 + 1);
        // Position 1 is the first job under the header.
        jobs.performItemClick(null, 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(JobDetailActivity.class.getName(), next.getComponent().getClassName());
        // The chosen job is passed to the detail screen as a serialized Content under "value".
        assertEquals(101, ((Content) next.getSerializableExtra("value")).getPostId());
    }

    @Test
    public void filtersBySalaryAndCity() throws Exception {
        final RecruitActivity_ a = Robolectric.buildActivity(RecruitActivity_.class,
                RecruitActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup().get();
        final ListView jobs = ((PullToRefreshListView) a.findViewById(R.id.recruitList)).getRefreshableView();
        Recruit.await(() -> jobs.getAdapter().getCount() == 1 + 2);
        // the salary that a job pays finds it alone
        Recruit.pick(a.getWindow().getDecorView(), R.id.money, "8000-10000");
        assertEquals("8000-10000", ((TextView) a.findViewById(R.id.money_text)).getText().toString());
        // Waits for both the salary parameter in a request and the list shrinking to one job,
        // because the request can be logged before the list updates.
        Recruit.await(() -> seen("&salary=8000-10000") && jobs.getAdapter().getCount() == 1 + 1);
        assertEquals("销售经理", ((Content) jobs.getAdapter().getItem(1)).getPostTitle());

        // The city label opens the picker for a result, and the test builds that picker itself
        // from the captured intent.
        a.findViewById(R.id.city).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        CitySelectActivity picker = Robolectric.buildActivity(CitySelectActivity.class, pick).setup().get();
        // The picker's list is the first child of its content view.
        ListView cities = (ListView) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("不限", cities.getAdapter().getItem(0));
        // the located city, which the picker offers second
        assertEquals("烟台市", cities.getAdapter().getItem(1));
        // Choosing row 1 sets the picker's result, and receiveResult then hands that result to the
        // hub as if the picker had returned.
        cities.performItemClick(null, 1, 1);
        shadowOf(a).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("烟台市", ((TextView) a.findViewById(R.id.city)).getText().toString());
        // 烟台市's job pays another salary: none is left
        Recruit.await(() -> seen("areaname=%E7%83%9F%E5%8F%B0%E5%B8%82&keyword=&page=0") && jobs.getAdapter().getCount() == 1);
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.no_message_layout).getVisibility());
    }
}
