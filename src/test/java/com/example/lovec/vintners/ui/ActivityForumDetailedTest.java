/*
 * Drives the thread screen against the backend rule with a 400dp by 3000dp screen configuration.
 * Threads are reached from the forum home's hot list or opened anew by tid. Helpers post replies
 * through the reply popup activity and read a post's like count from its row. Some tests act and
 * then rebuild the screen, checking that replies, likes, unlikes and favourites reach the backend
 * and persist. Others check that a reply leads the user's reply list, that a failed load can be
 * retried, and that a like uses a token stored after the screen opened.
 */
package com.example.lovec.vintners.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.frament.FragmentForum_;
import com.example.lovec.vintners.frament.Tabs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class ActivityForumDetailedTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Test
    public void opensAHotThreadThenRepliesLikesAndKeepsIt() throws Exception {
        Screens.signIn("13800000001");
        ActivityForumDetailed_ thread = fromHotList("今年的赤霞珠怎么样");
        // The list returned by Screens.waitFor is checked for the subject, the view and reply
        // counts, the opening post, the seeded replies and the floor count.
        List<String> shown = Screens.waitFor(thread, "赞同，口感很好", "价格呢");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("今年的赤霞珠怎么样", "230", "12", "品酒师老王",
                "今年雨水少，果香足", "沙发", "板凳", "地板", "我觉得不错", "4")));

        ((ViewGroup) Screens.row(thread, "价格呢")).findViewById(R.id.forumdetailed_cell2_goodImg).performClick();
        // The wait accepts a "1" anywhere on the screen, not specifically in the liked row.
        assertTrue(Screens.waitFor(thread, "1").contains("1"));

        reply(thread, "酒体饱满");
        // The bottom bar's reply number must read 5 after one reply, one more than the 4 shown
        // before.
        assertEquals("5", ((TextView) thread.findViewById(R.id.mybottomnavigation_Number)).getText().toString());

        thread.findViewById(R.id.myNavigation2Collection).performClick();
        // Favouriting answers in the background, so the toast is awaited before the recorded
        // requests are checked. The request list is passed as the failure message.
        Screens.waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.requests().toString(), backend.requests().containsAll(Arrays.asList(
                "POST api.winetrade.example/api/support", "POST api.winetrade.example/api/reply",
                "POST api.winetrade.example/api/favorite")));

        // the reply is kept in the thread, after the others, with its author
        ActivityForumDetailed_ again = Robolectric.buildActivity(ActivityForumDetailed_.class, ActivityForumDetailed_
                .intent(RuntimeEnvironment.getApplication()).tid("501").fname("今年的赤霞珠怎么样").replies("12").views("230").get()).setup().get();
        // The screen rebuilt from a fresh intent for tid 501 must show the new reply with the
        // signed-in name and floor 4#. It must also list the reply after the last seeded reply.
        shown = Screens.waitFor(again, "价格呢", "酒体饱满");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("酒体饱满", "13800000001", "4#", "5")));
        assertTrue(shown.indexOf("价格呢") < shown.indexOf("酒体饱满"));

        // the like is kept, and a second tap takes it back, also kept; a post liked before is unliked first
        assertEquals("1", likes(again, "价格呢"));
        ((ViewGroup) Screens.row(again, "价格呢")).findViewById(R.id.forumdetailed_cell2_goodImg).performClick();
        // A second tap on the liked reply unlikes it; the test waits for the count to fall from 1
        // to 0 and then checks the unlike toast.
        Screens.waitUntil(() -> "0".equals(likes(again, "价格呢")));
        assertEquals("取消点赞成功", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) Screens.row(again, "赞同，口感很好")).findViewById(R.id.forumdetailed_cell2_goodImg).performClick();
        // Liking another reply raises its count to 1.
        Screens.waitUntil(() -> "1".equals(likes(again, "赞同，口感很好")));
        // This third screen is built from the tid alone, so both counts it shows come from what
        // the backend stored.
        ActivityForumDetailed_ third = Robolectric.buildActivity(ActivityForumDetailed_.class, ActivityForumDetailed_
                .intent(RuntimeEnvironment.getApplication()).tid("501").get()).setup().get();
        Screens.waitFor(third, "价格呢");
        assertEquals("0", likes(third, "价格呢"));
        assertEquals("1", likes(third, "赞同，口感很好"));
    }

    @Test
    public void eachSeededThreadOpensWithItsPostsTakesRepliesAndIsSaved() throws Exception {
        Screens.signIn("13800000001");
        // A different seeded thread is opened from the hot list, checked for its author and
        // counts, and then replied to.
        Activity thread = fromHotList("酱香酒的储存方法");
        List<String> shown = Screens.waitFor(thread, "密封避光，常温竖放", "放陶坛里更好");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("酱香酒的储存方法", "酒友小李", "98", "5", "2")));
        reply(thread, "酒要避光");
        // open returns only after its texts are shown, so the reply is made on a loaded thread.
        reply(open("505", "预算两百以内，求推荐", "智利赤霞珠性价比高", "新手求推荐入门红酒"), "谢谢推荐");
        // Each thread is reopened by tid. Two things are checked: the replies just made are kept
        // with the signed-in name or the new count, and the remaining seeded threads load with
        // their posts.
        open("502", "放陶坛里更好", "酒要避光", "13800000001");
        open("505", "智利赤霞珠性价比高", "谢谢推荐", "3");
        open("504", "长相思冰到几度喝最好", "八到十度", "长相思的冰镇温度");
        open("506", "干红开瓶后能放几天", "冷藏三天", "13800000001");
        open("503", "梅洛单宁柔和，配什么菜好", "烤鸭和红烧肉都合适", "40").findViewById(R.id.myNavigation2Collection).performClick();
        Screens.waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The value that the collection test's threadStar helper returns for thread 503 must equal
        // the yellow star resource.
        assertEquals(R.mipmap.sc_yellow, ActivityCollectionTest.threadStar(backend, "503", R.mipmap.sc_yellow));
    }

    @Test
    public void aReplyIsListedFirstInMyRepliesAndOpensItsThread() throws Exception {
        Screens.signIn("13800000001");
        // Two replies are made in order, first to thread 503 and then to 505.
        reply(open("503", "烤鸭和红烧肉都合适"), "梅洛配红烧肉正好");
        reply(open("505", "智利赤霞珠性价比高"), "可以试试智利的梅洛");
        Activity collection = ActivityCollectionTest.collection();
        collection.findViewById(R.id.collectionMyReply).performClick();
        // The later reply must be listed before the earlier one, and both before an older reply,
        // so the list is newest first. Rows also show the thread's sub-board and subject joined by
        // a colon.
        List<String> shown = Screens.waitFor(collection, "可以试试智利的梅洛", "梅洛配红烧肉正好", "我觉得不错", "红葡萄酒：新手求推荐入门红酒", "新手求推荐入门红酒");
        assertTrue(shown.toString(), shown.indexOf("可以试试智利的梅洛") >= 0 && shown.indexOf("可以试试智利的梅洛") < shown.indexOf("梅洛配红烧肉正好")
                && shown.indexOf("梅洛配红烧肉正好") < shown.indexOf("我觉得不错") && shown.contains("红葡萄酒：梅洛适合配什么菜"));
        // 我的帖子's row of 505 reads its new replies figure
        assertTrue(Screens.find(Screens.listRow(collection, "新手求推荐入门红酒"), "7") != null);
        ((ListView) Screens.listRow(collection, "梅洛配红烧肉正好").getParent()).performItemClick(null, 2, 2);
        // The reply list starts the thread for a result, so the intent is read from Robolectric's
        // for-result record.
        Activity thread = Robolectric.buildActivity(ActivityForumDetailed_.class, shadowOf(collection).getNextStartedActivityForResult().intent).setup().get();
        assertTrue(Screens.waitFor(thread, "梅洛适合配什么菜", "梅洛配红烧肉正好").contains("梅洛配红烧肉正好"));
    }

    @Test
    public void aThreadThatFailsToLoadOffersToTryAgain() throws Exception {
        server.BackendRule.networkReachesNothing(true);
        // With the network off, open waits for the failure note.
        Activity thread = open("504", "加载失败，点击重试");
        server.BackendRule.networkReachesNothing(false);
        // The network is back on before the retry tap, and the retried load must show the thread's
        // reply.
        thread.findViewById(R.id.forumdetailedLoding).performClick();
        assertTrue(Screens.waitFor(thread, "八到十度").contains("八到十度"));
    }

    /** The thread that the forum home's hot list opens from the row with this subject. */
    private static ActivityForumDetailed_ fromHotList(String subject) throws InterruptedException {
        // A fresh forum home is hosted and the hot-list row with this subject is tapped. The
        // thread screen is built from the intent that the tap started.
        AppCompatActivity forum = Tabs.host(FragmentForum_.builder().build());
        Tabs.waitFor(forum, subject);
        Screens.row(forum, subject).performClick();
        return Robolectric.buildActivity(ActivityForumDetailed_.class, shadowOf(forum).getNextStartedActivity()).setup().get();
    }

    /** The thread opened anew, once it shows these texts. */
    private static Activity open(String tid, String... texts) throws InterruptedException {
        // Only the tid is set on the intent.
        Activity thread = Robolectric.buildActivity(ActivityForumDetailed_.class,
                ActivityForumDetailed_.intent(RuntimeEnvironment.getApplication()).tid(tid).get()).setup().get();
        List<String> shown = Screens.waitFor(thread, texts);
        // Fails with the shown texts as its message if any expected text is missing.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(texts)));
        return thread;
    }

    private static void reply(Activity thread, String text) throws InterruptedException {
        // Tapping the bottom bar title starts the reply popup for a result. The helper builds the
        // popup from that intent, fills and sends it, waits for it to finish, and then requires
        // the success toast.
        thread.findViewById(R.id.mybottomnavigation_Title).performClick();
        PopupWindowSubmitReply_ reply = Robolectric.buildActivity(PopupWindowSubmitReply_.class,
                shadowOf(thread).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) reply.findViewById(R.id.selectpicpopupwindow_Content)).setText(text);
        reply.findViewById(R.id.selectpicpopupwindow_Send).performClick();
        Screens.waitUntil(reply::isFinishing);
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
    }

    private static String likes(Activity thread, String post) {
        // Reads the like count from the text view inside the row that shows this post.
        return ((TextView) Screens.row(thread, post).findViewById(R.id.forumdetailed_cell2_goodText)).getText().toString();
    }

    @Test
    public void aLikeAfterSigningInOnTheScreenIsSentWithTheNewToken() throws Exception {
        ActivityForumDetailed_ thread = Robolectric.buildActivity(ActivityForumDetailed_.class, ActivityForumDetailed_
                .intent(RuntimeEnvironment.getApplication()).tid("501").fname("今年的赤霞珠怎么样").replies("12").views("230").get()).setup().get();
        // The thread finishes loading before the sign-in. The like made afterwards must therefore
        // pick up the token at tap time for the success toast to appear.
        Screens.waitFor(thread, "价格呢");
        Screens.signIn("13800000001");
        ((ViewGroup) Screens.row(thread, "价格呢")).findViewById(R.id.forumdetailed_cell2_goodImg).performClick();
        // Any toast ends the wait, and the assertion then requires the like success text.
        Screens.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
    }
}
