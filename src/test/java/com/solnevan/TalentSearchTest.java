/*
 * Exercises the talent list on the hub's talents tab (tag 2), once as a company user and once as
 * an ordinary user. firstTalent signs in, waits for the enterprise-authority request and the
 * company flag the case expects, then waits for a list of two talents. firstRow lays the recycler
 * out so that a row's views exist. A company opens résumés from rows and saves one. An ordinary
 * user sees masked names and a refusal toast, then runs keyword, industry and salary searches. The
 * last case covers a city picked after paging ends, a search that fails, and a page answered after
 * the screen is destroyed. Each case starts signed out.
 */
package com.solnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.frament.Tabs;
import com.example.lovec.vintners.ui.personalresume.ShowResumeActivity;
import com.solnevan.cache.RecruitCache;
import com.solnevan.ui.CitySelectActivity;
import com.solnevan.fragment.RcFragment;
import com.solnevan.ui.RecruitActivity_;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Talent search on the hub's third tab: companies see names and open résumés, others see masked names. */
@RunWith(RobolectricTestRunner.class)
public class TalentSearchTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Before
    public void fresh() throws ReflectiveOperationException {
        Recruit.signedOut();
    }

    private boolean seen(String request) {
        try {
            return backend.requests().toString().contains(request);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits for the authority request's answer to set the expected company flag, so the list
     * checks do not run under the wrong role.
     */
    private View firstTalent(String user, boolean company) throws Exception {
        Recruit.signedIn(user);
        RecruitActivity_ a = Robolectric.buildActivity(RecruitActivity_.class,
                RecruitActivity_.intent(RuntimeEnvironment.getApplication()).tag(2).get()).setup().get();
        Recruit.await(() -> seen("POST api.recruit.example/api/job/enterpriseauthority") && RecruitCache.isCompany == company);
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.recruitList);
        // The adapter holds two positions that are not talents, so two talents give 4, and the
        // first talent sits at position 1.
        Recruit.await(() -> list.getAdapter().getItemCount() == 2 + 2);
        return firstRow(list);
    }

    /** The list's first talent row, once the list has laid out what its adapter now holds. */
    private static View firstRow(RecyclerView list) {
        // Notifying first makes the recycler rebind to what the adapter holds now. Measuring and
        // laying out at a fixed 480 by 2000 then creates holders for the visible positions.
        list.getAdapter().notifyDataSetChanged();
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(1).itemView;
    }

    @Test
    public void aCompanySeesTheNameAndOpensTheResume() throws Exception {
        // User 13800000003 is the company.
        View row = firstTalent("13800000003", true);
        // The second talent sits at position 2, just below the first.
        View second = ((RecyclerView) row.getParent()).findViewHolderForAdapterPosition(2).itemView;
        assertEquals("李娜", ((TextView) row.findViewById(R.id.name_tv)).getText().toString());
        row.performClick();
        // The start is read from the application's shadow.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.example.lovec.vintners.ui.personalresume.ShowResumeActivity", opened.getComponent().getClassName());
        ShowResumeActivity hers = resume(opened);
        // her row agrees with her résumé, which the company has saved
        for (int id : new int[] {R.id.money_tv, R.id.work_city, R.id.work_req, R.id.jingyan}) {
            String text = ((TextView) row.findViewById(id)).getText().toString();
            // Each row text must be the ending of some text the résumé screen shows. The wait
            // polls the résumé until one text does, and the result is searched again so that a
            // failure reports the row text.
            assertTrue(text, Tabs.waitFor(hers, shown -> shown.stream().anyMatch(t -> t.endsWith(text))).stream().anyMatch(t -> t.endsWith(text)));
        }
        // The sc_yellow drawable on edit_info marks a saved résumé.
        assertEquals(R.drawable.sc_yellow, shadowOf(((ImageView) hers.findViewById(R.id.edit_info)).getDrawable()).getCreatedFromResId());

        // the second talent's résumé shows, and his 收藏 is kept
        second.performClick();
        opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ShowResumeActivity resume = resume(opened);
        // Waits for the name and the expected post line to appear.
        assertTrue(Tabs.waitFor(resume, "王强", "期望岗位    品酒师").contains("期望岗位    品酒师"));
        resume.findViewById(R.id.edit_info).performClick();
        // Waits for the toast that confirms the save.
        Tabs.waitFor(resume, now -> "收藏简历成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // A fresh résumé screen built from the same intent must show sc_yellow once loaded, so the
        // save outlives the screen that made it.
        ShowResumeActivity again = resume(opened);
        ImageView saved = again.findViewById(R.id.edit_info);
        Tabs.waitFor(again, now -> saved.getDrawable() != null && shadowOf(saved.getDrawable()).getCreatedFromResId() == R.drawable.sc_yellow);
        assertEquals(R.drawable.sc_yellow, shadowOf(saved.getDrawable()).getCreatedFromResId());
    }

    private static ShowResumeActivity resume(Intent opened) {
        return Robolectric.buildActivity(ShowResumeActivity.class, opened).setup().get();
    }

    @Test
    public void othersSeeAMaskedNameAndNoResume() throws Exception {
        // User 13800000001 is not a company.
        View row = firstTalent("13800000001", false);
        assertEquals("李*", ((TextView) row.findViewById(R.id.name_tv)).getText().toString());
        row.performClick();
        assertEquals("无权限查看简历详情", ShadowToast.getTextOfLatestToast());
        // No résumé screen was started after the refusal.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // a search lists the résumés whose name or post holds the word
        RecyclerView list = (RecyclerView) row.getParent();
        View screen = row.getRootView();
        EditText word = (EditText) screen.findViewById(R.id.edit_text);
        // Each case pairs a search word with the first row's expected masked name, or with null
        // when nothing matches.
        for (String[] found : new String[][] {{"王", "王*"}, {"zzz", null}, {"销售", "李*"}}) {
            word.setText(found[0]);
            word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // Waits for a request whose keyword is this word URL-encoded and followed by the next
            // parameter, so a request for a longer word that starts with it does not count. It
            // also waits for 2 plus 0 or 1 talents.
            Recruit.await(() -> seen("resumesearch?keyword=" + java.net.URLEncoder.encode(found[0]) + "&") && list.getAdapter().getItemCount() == 2 + (found[1] == null ? 0 : 1));
            if (found[1] == null) {
                // With no talent, the empty-state layout shows.
                assertEquals(View.VISIBLE, screen.findViewById(R.id.no_message_layout).getVisibility());
            } else {
                assertEquals(found[1], ((TextView) firstRow(list).findViewById(R.id.name_tv)).getText().toString());
            }
        }
        // with no word, an industry and then a salary narrow the list: 酿酒生产 is hers alone, and she asks for 3000-5000
        word.setText("");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty word lists both talents again.
        Recruit.await(() -> list.getAdapter().getItemCount() == 2 + 2);
        Recruit.pick(screen, R.id.type, "酿酒生产");
        Recruit.await(() -> list.getAdapter().getItemCount() == 2 + 1);
        assertEquals("李*", ((TextView) firstRow(list).findViewById(R.id.name_tv)).getText().toString());
        Recruit.pick(screen, R.id.money, "8000-10000");
        // No talent asks for 8000-10000, which leaves only the two fixed positions.
        Recruit.await(() -> seen("&salary=8000-10000") && list.getAdapter().getItemCount() == 2);
        Recruit.pick(screen, R.id.money, "3000以下");
        // Only the request is checked for this salary, with the label encoded as the request
        // carries it.
        Recruit.await(() -> seen("&salary=" + java.net.URLEncoder.encode("3000以下") + "&"));
    }

    @Test
    public void aCityPickedAfterTheLastPageListsItsFirstPage() throws Exception {
        View row = firstTalent("13800000001", false);
        RecyclerView list = (RecyclerView) row.getParent();
        // The row's context is the hub activity.
        RecruitActivity_ a = (RecruitActivity_) row.getContext();
        // The talents fragment is found under tag "1".
        View screen = ((RcFragment) a.getSupportFragmentManager().findFragmentByTag("1")).getView();
        // scrolled past the last page
        ((RcFragment) a.getSupportFragmentManager().findFragmentByTag("1")).onLoadMore();
        Recruit.await(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        screen.findViewById(R.id.city).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        CitySelectActivity picker = Robolectric.buildActivity(CitySelectActivity.class, pick).setup().get();
        ((ListView) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 0, 0);
        shadowOf(a).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("不限", ((TextView) screen.findViewById(R.id.city)).getText().toString());
        // Once the pick has been handled, the loading indicator hides.
        Recruit.await(() -> screen.findViewById(R.id.loadding).getVisibility() == View.GONE);
        // The list again holds the first page: two talents plus the two fixed positions.
        assertEquals(2 + 2, list.getAdapter().getItemCount());

        // a search that fails ends the loading and shows the list again
        server.BackendRule.plainHttpReachesNothing(true);
        ((EditText) screen.findViewById(R.id.edit_text)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The loading indicator shows as soon as the search starts.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.loadding).getVisibility());
        Recruit.await(() -> screen.findViewById(R.id.loadding).getVisibility() == View.GONE);
        // Once the failure ends loading, the list is visible again.
        assertEquals(View.VISIBLE, list.getVisibility());

        // a last page that answers after the screen has gone is dropped
        server.BackendRule.plainHttpReachesNothing(false);
        // A second hub on the talents tab, kept as a controller so it can be destroyed while its
        // page request is pending.
        org.robolectric.android.controller.ActivityController<RecruitActivity_> left = Robolectric.buildActivity(RecruitActivity_.class,
                RecruitActivity_.intent(RuntimeEnvironment.getApplication()).tag(2).get()).setup();
        RcFragment talents = (RcFragment) left.get().getSupportFragmentManager().findFragmentByTag("1");
        java.util.List<String> log = backend.requests();
        // Counts the page 1 requests so far, so the wait below needs a new one.
        long asked = log.stream().filter(r -> r.contains("&page=1")).count();
        talents.onLoadMore();
        // The hub goes through pause, stop and destroy before its page 1 answer can arrive.
        left.pause().stop().destroy();
        // Waits until the new page 1 request has been logged.
        Recruit.await(() -> log.stream().filter(r -> r.contains("&page=1")).count() > asked);
        server.BackendRule.settle();
    }
}
