/*
 * Drives the job detail screen against the recorded backend: saving a job, following its company,
 * applying, and the refusals for a user without a résumé and for a company account. Each open
 * passes a Content holding only a post id and waits until the apply label has text. Dialog buttons
 * are found and clicked by their text. After the actions, the test reopens screens and reads the
 * saved-job, followed-company and sent lists to check that the changes persisted. Each test starts
 * signed out and then signs in the user it needs.
 */
package com.solnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.lovec.vintners.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnevan.cache.RecruitCache;
import com.solnevan.entity.Content;
import com.solnevan.entity.FavCompanyInfo;
import com.solnevan.fragment.MySendFragment;
import com.solnevan.ui.JobDetailActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job detail: save the job, follow the company, apply (with and without a résumé; companies cannot). */
@RunWith(RobolectricTestRunner.class)
public class JobDetailActivityTest {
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
     * Only the post id is set on the Content passed as "value". The wait on send_text having text
     * stands for "details loaded", since that label is filled from the response.
     */
    private JobDetailActivity open(int postId) throws InterruptedException {
        Content job = new Content();
        job.setPostId(postId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JobDetailActivity.class).putExtra("value", job);
        final JobDetailActivity a = Robolectric.buildActivity(JobDetailActivity.class, intent).setup().get();
        Recruit.await(() -> ((TextView) a.findViewById(R.id.send_text)).getText().length() > 0);
        return a;
    }

    /**
     * Searches the dialog's whole decor view for views showing the text, so a message or button
     * anywhere in it counts.
     */
    private static boolean hasText(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /**
     * Clicks the first view in the latest dialog that shows the text. It fails with an index error
     * when no view matches.
     */
    private static void press(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void savesTheJobFollowsTheCompanyAndApplies() throws Exception {
        Recruit.signedIn("13800000001");
        final JobDetailActivity a = open(101);
        assertEquals("销售经理", ((TextView) a.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("江南酒业有限公司", ((TextView) a.findViewById(R.id.com_name)).getText().toString());

        // Plain HTTP stays cut off through save, follow and apply. All three still have to succeed
        // before it is switched back on.
        server.BackendRule.plainHttpReachesNothing(true);
        a.findViewById(R.id.save).performClick();
        Recruit.await(() -> "已收藏".contentEquals(((TextView) a.findViewById(R.id.save_text)).getText()));
        assertTrue(seen("POST api.recruit.example/api/job/jobpostfavpost"));

        a.findViewById(R.id.company_fav).performClick();
        Recruit.await(() -> "已关注".contentEquals(((TextView) a.findViewById(R.id.company_fav)).getText()));

        a.findViewById(R.id.send_info).performClick();
        // Applying asks for confirmation first, and "确认" accepts it.
        press("确认");
        Recruit.await(() -> "投递成功".equals(ShadowToast.getTextOfLatestToast()));
        server.BackendRule.plainHttpReachesNothing(false);
        assertTrue(seen("POST api.recruit.example/api/job/postapllypost"));

        // opened again, the job, its company's other job and the lists show what was done
        JobDetailActivity again = open(101);
        assertEquals("已收藏", text(again, R.id.save_text));
        assertEquals("已关注", text(again, R.id.company_fav));
        assertEquals("已应聘", text(again, R.id.send_text));
        // Job 104 shows the company as followed too, because the follow state is per company and
        // not per job.
        assertEquals("已关注", text(open(104), R.id.company_fav));
        // The saved-job list now has the new job and 仓库主管, which was already saved, in that order.
        assertEquals(Arrays.asList("销售经理", "仓库主管"), titles(Recruit.favourites(0)));
        assertEquals(Arrays.asList("销售经理", "仓库主管"), titles(Recruit.items(sent())));
    }

    @Test
    public void anUnsavedJobAndAnUnfollowedCompanyLeaveTheirLists() throws Exception {
        Recruit.signedIn("13800000001");
        final JobDetailActivity a = open(104);
        a.findViewById(R.id.save).performClick();
        // Job 104 starts out saved, so the click unsaves it and the label goes back to "收藏".
        Recruit.await(() -> "收藏".equals(text(a, R.id.save_text)));
        a.findViewById(R.id.company_fav).performClick();
        Recruit.await(() -> "已关注".equals(text(a, R.id.company_fav)));
        // The second click on the same button unfollows the company that the first click followed.
        a.findViewById(R.id.company_fav).performClick();
        Recruit.await(() -> "+关注".equals(text(a, R.id.company_fav)));
        final JobDetailActivity other = open(103);
        other.findViewById(R.id.save).performClick();
        Recruit.await(() -> "已收藏".equals(text(other, R.id.save_text)));

        assertEquals("收藏", text(open(104), R.id.save_text));
        // Job 101 is affected by the unfollow done on job 104: its button reads "+关注" again.
        assertEquals("+关注", text(open(101), R.id.company_fav));
        assertEquals(Arrays.asList("品酒师"), titles(Recruit.favourites(0)));
        List<String> companies = new ArrayList<>();
        for (Object c : Recruit.favourites(1)) companies.add(((FavCompanyInfo) c).getCompanytitle());
        assertEquals(Arrays.asList("北方葡萄酒庄"), companies);
    }

    private static String text(JobDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Casts each favourite to Content and keeps its title, in list order.
     */
    private static List<String> titles(List<Object> jobs) {
        List<String> titles = new ArrayList<>();
        for (Object job : jobs) titles.add(((Content) job).getPostTitle());
        return titles;
    }

    /** 我的投递, as my centre opens it. */
    private static ListView sent() throws InterruptedException {
        // Waits for more than one row, so the list has loaded past its first row before the titles
        // are read.
        MySendFragment sent = Robolectric.buildActivity(MySendFragment.class).setup().get();
        final ListView list = ((PullToRefreshListView) sent.findViewById(R.id.recruitList)).getRefreshableView();
        Recruit.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        return list;
    }

    @Test
    public void withoutAResumeTheUserIsOfferedToWriteOne() throws Exception {
        // User 13800000002 has no résumé. The app checks with hasresume and offers to create one
        // instead of applying.
        Recruit.signedIn("13800000002");
        JobDetailActivity a = open(103);
        a.findViewById(R.id.send_info).performClick();
        press("确认");
        Recruit.await(() -> seen("POST api.recruit.example/api/job/hasresume") && ShadowDialog.getLatestDialog().isShowing()
                && hasText(ShadowDialog.getLatestDialog(), "你还没有简历，是否创建?"));
        // Accepting the offer opens MyResumeActivity_, and no apply request is ever sent.
        press("确定");
        assertEquals("com.example.lovec.vintners.ui.personalresume.MyResumeActivity_",
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(seen("postapllypost"));
    }

    @Test
    public void aCompanyCannotApplyAndAnAppliedJobIsNotSentTwice() throws Exception {
        Recruit.signedIn("13800000001");
        // With the company flag set, the confirmed apply ends in a toast and is not sent.
        RecruitCache.isCompany = true;
        JobDetailActivity a = open(101);
        a.findViewById(R.id.send_info).performClick();
        press("确认");
        Recruit.await(() -> "企业无法应聘".equals(ShadowToast.getTextOfLatestToast()));

        // Job 104 is already applied for. Confirming its dialog with "确定" still sends no apply
        // request.
        JobDetailActivity applied = open(104);
        assertEquals("已应聘", ((TextView) applied.findViewById(R.id.send_text)).getText().toString());
        applied.findViewById(R.id.send_info).performClick();
        press("确定");
        assertFalse(seen("postapllypost"));
    }
}
