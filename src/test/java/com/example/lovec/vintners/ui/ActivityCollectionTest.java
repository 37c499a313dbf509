/*
 * Two Robolectric tests of the signed-in user's collection centre. The first opens
 * ActivityCollection through the class-name intent AppConfig starts, goes through its tabs for
 * favourite articles, own threads and replies, and pages the replies and followed boards. It
 * checks that coming back or switching tabs reloads without losing or doubling rows. The second
 * saves an article, a thread and a board from their detail screens, checks the saved stars, then
 * cancels entries by long-press and confirm, and checks that the stars and lists agree. The
 * helpers reopen screens anew and wait on the backend rule's request log, on the Screens waits and
 * on toasts.
 */
package com.example.lovec.vintners.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.base_library.AppConfig;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.frament.FragmentMyReply;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityCollectionTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Test
    public void showsFavouritesMyThreadsAndRepliesAndFollowedBoards() throws Exception {
        Screens.signIn("13800000001");
        Activity centre = Robolectric.buildActivity(Activity.class).setup().get();
        // AppConfig starts the screen by class name from a plain activity; Robolectric only
        // records that start, so the recorded intent is built into the real screen next.
        AppConfig.getStartActivityIntent(centre, "com.example.lovec.vintners.ui.ActivityCollection");
        ActivityController<ActivityCollection> controller = Robolectric.buildActivity(ActivityCollection.class,
                shadowOf(centre).getNextStartedActivity()).setup();
        ActivityCollection collection = controller.get();
        assertTrue(Screens.waitFor(collection, "波尔多新酒上市", "酱香酒的储存方法")
                .containsAll(Arrays.asList("波尔多新酒上市", "酱香酒的储存方法", "酱香型")));
        collection.findViewById(R.id.collectionMyReply).performClick();
        assertTrue(Screens.waitFor(collection, "新手求推荐入门红酒", "我觉得不错")
                .containsAll(Arrays.asList("新手求推荐入门红酒", "我觉得不错", "红葡萄酒：今年的赤霞珠怎么样")));
        // Only the FragmentMyReply page is pulled up, with a null view; this asks for the replies'
        // next page, whose row is awaited next.
        for (android.support.v4.app.Fragment f : collection.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentMyReply) ((FragmentMyReply) f).onPullUpToRefresh(null);
        }
        assertTrue(Screens.waitFor(collection, "冷藏三天").contains("冷藏三天"));

        // The row's parent is taken as the list; position 1 is the first reply because position 0
        // is the list header.
        ListView replies = (ListView) Screens.listRow(collection, "我觉得不错").getParent();
        replies.performItemClick(null, 1, 1);
        // Opening a reply starts its thread for a result, with the thread id 501 passed as a
        // string extra.
        assertEquals("501", shadowOf(collection).getNextStartedActivityForResult().intent.getStringExtra("tid"));
        // Back on the screen after page 1 was pulled up, page 0 is loaded again and replaces the rows (header + one reply).
        boolean[] reloaded = {false};
        // The observer flags the adapter's next change notice, which is how the reload on resume
        // is detected.
        replies.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                reloaded[0] = true;
            }
        });
        // Pausing and resuming the same controller brings the screen back to the foreground, as
        // coming back from the thread would.
        controller.pause().resume();
        Screens.waitUntil(() -> reloaded[0]);
        // A count of two means the header plus page 0's single reply, so the row fetched from page
        // 1 is gone.
        assertEquals(2, replies.getAdapter().getCount());
        // Left for a page two or more tabs away and picked again, a page still shows its rows.
        collection.findViewById(R.id.collectionArticle).performClick();
        assertTrue(Screens.waitFor(collection, "波尔多新酒上市").contains("波尔多新酒上市"));
        collection.findViewById(R.id.collectionMyReply).performClick();
        assertTrue(Screens.waitFor(collection, "我觉得不错").contains("我觉得不错"));

        collection.findViewById(R.id.collectionConcern).performClick();
        Intent concern = shadowOf(collection).getNextStartedActivity();
        ActivityMyConcern boards = Robolectric.buildActivity(ActivityMyConcern.class, concern).setup().get();
        assertTrue(Screens.waitFor(boards, "酱香型").contains("酱香型"));
        ((PullToRefreshListView) boards.findViewById(R.id.myconcern_list)).getRefreshableView().performItemClick(null, 1, 1);
        Intent board = shadowOf(boards).getNextStartedActivityForResult().intent;
        // fid and title come from the followed board in row 1, just past the header.
        assertEquals("21", board.getStringExtra("fid"));
        assertEquals("酱香型", board.getStringExtra("title"));

        // pulled up, the next page is asked for, and it adds no row twice
        boards.onPullUpToRefresh(null);
        List<String> seen = backend.requests();
        // The page=1 request has to appear in the log before duplicate rows can be counted.
        Screens.waitUntil(() -> seen.contains("GET api.wineforum.example/api/favorite/list?idtype=fid&page=1"));
        server.BackendRule.settle();
        // The board name showing exactly once means the page-1 answer added no copy of the
        // existing row.
        assertEquals(1, Collections.frequency(Screens.waitFor(boards, "酱香型"), "酱香型"));
    }
    @Test
    public void aFavouriteShowsInItsListAndLeavesItWhenCancelled() throws Exception {
        Screens.signIn("13800000001");
        android.app.Application app = RuntimeEnvironment.getApplication();
        Activity article = Robolectric.buildActivity(ActivityNewsDetailed_.class, ActivityNewsDetailed_.intent(app).id("102").get()).setup().get();
        article.findViewById(R.id.mybottomnavigation_Collection).performClick();
        Screens.waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Toasts are cleared so that the next wait for the same success text cannot be met by this
        // older one.
        ShadowToast.reset();
        Activity thread = Robolectric.buildActivity(ActivityForumDetailed_.class, ActivityForumDetailed_.intent(app).tid("501").get()).setup().get();
        Screens.waitFor(thread, "今年雨水少，果香足");
        thread.findViewById(R.id.myNavigation2Collection).performClick();
        Screens.waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        Activity board = Robolectric.buildActivity(ActivityForumClassificationList_.class,
                ActivityForumClassificationList_.intent(app).fid("1").title("葡萄酒").get()).setup().get();
        board.findViewById(R.id.forumclassificationlist_collection).performClick();
        // Following a board answers with its own toast text, not the one for saving.
        Screens.waitUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // opened again, each reads saved, as does 101, saved before
        assertEquals(R.mipmap.sc_yellow, articleStar("102"));
        assertEquals(R.mipmap.sc_yellow, articleStar("101"));
        // threadStar waits for the wanted star, since the thread's detail request answers on
        // another thread.
        assertEquals(R.mipmap.sc_yellow, threadStar(backend, "501", R.mipmap.sc_yellow));

        // each shows in its list beside those there before; one article, and two threads and two boards one after the other, are cancelled
        Activity collection = collection();
        // Besides both titles, the type label and the view count of an article row have to be
        // shown.
        assertTrue(Screens.waitFor(collection, "酒庄巡礼图集", "波尔多新酒上市").containsAll(Arrays.asList("酒庄巡礼图集", "头条", "12次")));
        cancel(collection, "波尔多新酒上市");
        collection.findViewById(R.id.collectionPost).performClick();
        assertTrue(Screens.waitFor(collection, "今年的赤霞珠怎么样", "酱香酒的储存方法", "长相思的冰镇温度").containsAll(Arrays.asList("红葡萄酒", "12")));
        cancel(collection, "酱香酒的储存方法");
        cancel(collection, "今年的赤霞珠怎么样");
        collection.findViewById(R.id.collectionConcern).performClick();
        Activity boards = Robolectric.buildActivity(ActivityMyConcern.class, shadowOf(collection).getNextStartedActivity()).setup().get();
        Screens.waitFor(boards, "葡萄酒", "酱香型", "白葡萄酒");
        cancel(boards, "酱香型");
        cancel(boards, "白葡萄酒");

        // Article 101 was cancelled from the list, so its star is now the grey collection icon,
        // while 102 stays yellow.
        assertEquals(R.mipmap.collection_gray, articleStar("101"));
        assertEquals(R.mipmap.sc_yellow, articleStar("102"));
        // The thread star uses a different grey drawable from the article star once the thread is
        // cancelled.
        assertEquals(R.mipmap.sc_grey, threadStar(backend, "501", R.mipmap.sc_grey));
        // A new collection screen is built, so the lists come from a fresh load rather than from
        // rows removed in place.
        collection = collection();
        List<String> shown = Screens.waitFor(collection, "酒庄巡礼图集");
        assertTrue(shown.toString(), shown.contains("酒庄巡礼图集") && !shown.contains("波尔多新酒上市"));
        collection.findViewById(R.id.collectionPost).performClick();
        shown = Screens.waitFor(collection, "长相思的冰镇温度");
        assertTrue(shown.toString(), shown.contains("长相思的冰镇温度") && !shown.contains("酱香酒的储存方法") && !shown.contains("今年的赤霞珠怎么样"));
        // This time the boards screen is built from a plain intent instead of the one the
        // collection screen started.
        boards = Robolectric.buildActivity(ActivityMyConcern.class, new Intent(app, ActivityMyConcern.class)).setup().get();
        shown = Screens.waitFor(boards, "葡萄酒");
        assertTrue(shown.toString(), shown.contains("葡萄酒") && !shown.contains("酱香型") && !shown.contains("白葡萄酒"));
    }

    /** The star of the article opened anew, once its details have answered. */
    private static int articleStar(String id) throws InterruptedException {
        Activity a = Robolectric.buildActivity(ActivityNewsDetailed_.class, ActivityNewsDetailed_.intent(RuntimeEnvironment.getApplication()).id(id).get()).setup().get();
        TextView count = a.findViewById(R.id.mybottomnavigation_Number);
        // The follower count ending in 人 shows that the details have answered; the star is read
        // only after that.
        Screens.waitUntil(() -> count.getText().toString().endsWith("人"));
        // getCreatedFromResId gives the resource id the drawable was loaded from, which is then
        // compared with the mipmap ids.
        return shadowOf(((ImageView) a.findViewById(R.id.myNavigation1Collection)).getDrawable()).getCreatedFromResId();
    }

    /** The star of the thread opened anew, once it has asked whether it is saved and shows the one expected (else after a while). */
    static int threadStar(server.BackendRule backend, String tid, int expected) throws Exception {
        String asked = "GET api.wineforum.example/api/forum/thread/" + tid + "/detail";
        // Detail requests made so far are counted, so the wait needs a new one from this fresh
        // screen and not from an earlier one.
        long before = backend.requests().stream().filter(asked::equals).count();
        Activity t = Robolectric.buildActivity(ActivityForumDetailed_.class, ActivityForumDetailed_.intent(RuntimeEnvironment.getApplication()).tid(tid).get()).setup().get();
        ImageView star = t.findViewById(R.id.myNavigation2Collection);
        // Waits for both a new detail request and the expected star; the star is read again
        // afterwards, so the caller's assert sees whatever is shown.
        Screens.waitUntil(() -> {
            try {
                return backend.requests().stream().filter(asked::equals).count() > before
                        && shadowOf(star.getDrawable()).getCreatedFromResId() == expected;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        return shadowOf(star.getDrawable()).getCreatedFromResId();
    }

    /**
     * Each call opens a new collection screen by the same AppConfig route, so its lists are loaded
     * anew.
     */
    static Activity collection() {
        Activity centre = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig.getStartActivityIntent(centre, "com.example.lovec.vintners.ui.ActivityCollection");
        return Robolectric.buildActivity(ActivityCollection.class, shadowOf(centre).getNextStartedActivity()).setup().get();
    }

    /** Long-presses the row showing this text, confirms, and waits until the row has left the list. */
    private static void cancel(Activity screen, String text) throws InterruptedException {
        View row = Screens.listRow(screen, text);
        ListView list = (ListView) row.getParent();
        // The row's list position, header included, is passed to the listener as both position and
        // id.
        int position = list.getPositionForView(row);
        // The long-click listener is called directly with the row; this opens the confirm dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
        // The confirm button is looked up in the window of the latest dialog.
        Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // The text vanishing from the whole screen shows that the removal was applied, so the next
        // cancel starts from the updated list.
        Screens.waitUntil(() -> Screens.find(screen.getWindow().getDecorView(), text) == null);
    }
}
