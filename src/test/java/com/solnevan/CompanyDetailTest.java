/*
 * Drives the company detail screen against the recorded backend. It checks the company info, the
 * hot-job tab, following company 7 and unfollowing company 8, and then reopens each screen to see
 * the changed fan count and button text. Requests are checked through the recorded request
 * strings. Followed companies are read back through Recruit.favourites(1). Each test starts signed
 * out and then signs in.
 */
package com.solnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.example.lovec.vintners.R;
import com.solnevan.entity.FavCompanyInfo;
import com.solnevan.ui.ActivityCompanyDetail;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Company detail (the one the job detail and saved companies open): info, hot jobs, follow. */
@RunWith(RobolectricTestRunner.class)
public class CompanyDetailTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Before
    public void fresh() throws ReflectiveOperationException {
        Recruit.signedOut();
    }

    /**
     * Matches a substring against the printed list of recorded requests. Reflection failures
     * become an AssertionError so the helper works inside await lambdas.
     */
    private boolean seen(String request) {
        try {
            return backend.requests().toString().contains(request);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The company id travels as a string extra named "id"; the activity is taken through setup, so
     * its views and loads start at once.
     */
    private ActivityCompanyDetail open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCompanyDetail.class);
        intent.putExtra("id", id);
        return Robolectric.buildActivity(ActivityCompanyDetail.class, intent).setup().get();
    }

    @Test
    public void showsTheCompanyItsHotJobsAndFollowsIt() throws Exception {
        Recruit.signedIn("13800000001");
        final ActivityCompanyDetail a = open("7");
        final TextView fans = (TextView) a.findViewById(R.id.fav_user_num);
        Recruit.await(() -> "12人已关注".contentEquals(fans.getText()));
        assertEquals("江南酒业有限公司", ((TextView) a.findViewById(R.id.company_name)).getText().toString());
        final TextView address = (TextView) a.findViewById(R.id.address);
        Recruit.await(() -> "杭州市西湖区文三路1号".contentEquals(address.getText()));
        // The company endpoint must be hit exactly once for one open. The equality filter counts
        // only exact matches.
        assertEquals(1, backend.requests().stream().filter("GET api.recruit.example/api/job/company/7"::equals).count());

        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Switching the pager to page 1 triggers the hot-job load for page 0. The adapter then
        // holds two jobs plus two further rows.
        final RecyclerView hot = (RecyclerView) a.findViewById(R.id.hot_job_lv);
        Recruit.await(() -> seen("api.recruit.example/api/job/hotjobpost?companyId=7&page=0") && hot.getAdapter().getItemCount() == 2 + 2);

        Button follow = (Button) a.findViewById(R.id.company_fav);
        assertEquals("+关注", follow.getText().toString());
        // Plain HTTP is cut off only around the follow click, and the follow must still succeed.
        // It is switched back before the reopen so later loads reach the backend.
        server.BackendRule.plainHttpReachesNothing(true);
        follow.performClick();
        Recruit.await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        server.BackendRule.plainHttpReachesNothing(false);
        // The follow is posted to the winetrade host with the company id in the query.
        assertEquals(true, seen("POST api.winetrade.example/api/job/jobcompanyfav?companyid=7"));

        ActivityCompanyDetail again = open("7");
        final TextView more = (TextView) again.findViewById(R.id.fav_user_num);
        // The reopened screen shows one more follower, 12 + 1 = 13, and the button reads "已关注".
        Recruit.await(() -> "13人已关注".contentEquals(more.getText()));
        assertEquals("已关注", ((Button) again.findViewById(R.id.company_fav)).getText().toString());
    }

    @Test
    public void aFollowedCompanyIsUnfollowed() throws Exception {
        Recruit.signedIn("13800000001");
        final ActivityCompanyDetail a = open("8");
        final Button follow = (Button) a.findViewById(R.id.company_fav);
        // Company 8 starts out followed, so the first click unfollows.
        Recruit.await(() -> "已关注".contentEquals(follow.getText()));
        follow.performClick();
        Recruit.await(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // Unfollowing does not use the jobcompanyfav follow request.
        assertFalse(seen("POST api.winetrade.example/api/job/jobcompanyfav?"));

        ActivityCompanyDetail again = open("8");
        final TextView fewer = (TextView) again.findViewById(R.id.fav_user_num);
        Recruit.await(() -> "2人已关注".contentEquals(fewer.getText()));
        assertEquals("+关注", ((Button) again.findViewById(R.id.company_fav)).getText().toString());
        // After the unfollow, the user's followed-company list holds a single entry, company 7.
        List<Object> followed = Recruit.favourites(1);
        assertEquals(1, followed.size());
        assertEquals(7, ((FavCompanyInfo) followed.get(0)).getCompanyid());
    }
}
