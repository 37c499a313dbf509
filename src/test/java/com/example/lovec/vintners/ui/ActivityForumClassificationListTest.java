/*
 * Exercises a forum board screen end to end against the backend rule. In the first test a board is
 * opened from a row on the forum home and followed, and a thread row opens a thread by tid.
 * Posting from the board's drawer tags the new thread with the chosen sub-board. The test then
 * rebuilds screens to check that the thread is kept in the board, its sub-board, the thread view
 * and the own-posts list, and that a board without sub-boards posts straight to itself. The second
 * test checks the empty-board note, and that a failed load offers a retry that works once the
 * network returns.
 */
package com.example.lovec.vintners.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.example.base_library.AppConfig;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.frament.FragmentForum_;
import com.example.lovec.vintners.frament.Tabs;
import com.example.lovec.vintners.json.forum.ForumMenuTypes;
import com.example.lovec.vintners.sql.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ActivityForumClassificationListTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Test
    public void opensABoardFromTheForumHomeFollowsItAndOpensAThread() throws Exception {
        // Signs in first, so following and posting run as a signed-in account.
        Screens.signIn("13800000001");
        // This first forum home is hosted so that its load fills the local ORMLite board table;
        // the loop below polls that table.
        AppCompatActivity first = Tabs.host(FragmentForum_.builder().build());
        Tabs.waitFor(first, "今年的赤霞珠怎么样");
        Dao<ForumMenuTypes, Integer> boards = OpenHelperManager.getHelper(first, DatabaseHelper.class).getDao(ForumMenuTypes.class);
        // Polls up to 600 times at 50 ms (about 30 s), stopping as soon as the table holds at
        // least four boards.
        for (int i = 0; i < 600 && boards.countOf() < 4; i++) Thread.sleep(50);
        // A second forum home is hosted once the boards are stored, and the board row is looked up
        // on this one rather than the first.
        AppCompatActivity forum = Tabs.host(FragmentForum_.builder().build());
        Tabs.waitFor(forum, "葡萄酒");
        Screens.row(forum, "葡萄酒").performClick();
        // Robolectric records the started intent instead of launching it. The board is built from
        // that intent, which is kept to reopen the same board later.
        Intent wine = shadowOf(forum).getNextStartedActivity();
        ActivityForumClassificationList_ board = Robolectric.buildActivity(ActivityForumClassificationList_.class, wine).setup().get();
        // The header must show the board title and a count of two threads, and both thread
        // subjects must be listed.
        assertTrue(Screens.waitFor(board, "长相思的冰镇温度").containsAll(Arrays.asList("葡萄酒", "共2贴", "今年的赤霞珠怎么样", "长相思的冰镇温度")));

        board.findViewById(R.id.forumclassificationlist_collection).performClick();
        // Following answers in the background, so the test waits for the success toast before it
        // checks for the favourite POST.
        Screens.waitUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests().contains("POST api.winetrade.example/api/favorite"));

        Screens.row(board, "长相思的冰镇温度").performClick();
        Intent thread = shadowOf(board).getNextStartedActivity();
        // The thread row passes the thread's id as the string extra tid.
        assertEquals("504", thread.getStringExtra("tid"));

        // Tapping post opens a drawer of sub-boards, and the item at position 1 is chosen. The
        // post screen built from the resulting intent must show that sub-board's name as its tag.
        board.findViewById(R.id.forumclassificationlist_post).performClick();
        ((android.widget.ListView) board.findViewById(R.id.forumclassificationlist_drawerlist)).performItemClick(null, 1, 1);
        ActivityForumPost_ post = Robolectric.buildActivity(ActivityForumPost_.class, shadowOf(board).getNextStartedActivity()).setup().get();
        assertEquals("红葡萄酒", ((TextView) post.findViewById(R.id.forumPostTag)).getText().toString());
        ((EditText) post.findViewById(R.id.forumPostSubject)).setText("西拉配烤肉");
        post.findViewById(R.id.forumPostSend).performClick();
        // Only the subject is filled, so sending is refused with the validation toast.
        assertEquals("请输入标题和内容", ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.forumPostMessage)).setText("西拉的胡椒味和烤肉很搭");
        post.findViewById(R.id.forumPostSend).performClick();
        // Sending the full post finishes the screen only after the backend answers, hence the wait
        // before the toast and request checks.
        Screens.waitUntil(post::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests().contains("POST api.winetrade.example/api/forum/thread"));

        // the new thread is kept: it shows in the board's list, its sub-board's list and 我的帖子
        board = Robolectric.buildActivity(ActivityForumClassificationList_.class, wine).setup().get();
        // The board rebuilt from the kept intent must count three threads now. The new row must
        // carry its sub-board tag and the signed-in account's name.
        assertTrue(Screens.waitFor(board, "西拉配烤肉").containsAll(Arrays.asList("西拉配烤肉", "红葡萄酒", "13800000001", "共3贴", "今年的赤霞珠怎么样")));
        // The intent builder sets the sub-board's fid and title directly, so the thread is also
        // checked in the sub-board's own list, where it is the only one.
        Intent red = ActivityForumClassificationList_.intent(board).fid("11").title("红葡萄酒").get();
        ActivityForumClassificationList_ redBoard = Robolectric.buildActivity(ActivityForumClassificationList_.class, red).setup().get();
        assertTrue(Screens.waitFor(redBoard, "西拉配烤肉").containsAll(Arrays.asList("西拉配烤肉", "13800000001", "共1贴")));
        Screens.row(redBoard, "西拉配烤肉").performClick();
        ActivityForumDetailed_ opened = Robolectric.buildActivity(ActivityForumDetailed_.class, shadowOf(redBoard).getNextStartedActivity()).setup().get();
        // The thread opened from that row must show the subject, the author and the message body.
        assertTrue(Screens.waitFor(opened, "西拉的胡椒味和烤肉很搭").containsAll(Arrays.asList("西拉配烤肉", "13800000001", "西拉的胡椒味和烤肉很搭")));
        // A plain activity serves only as a context for starting the collection screen by class
        // name through AppConfig. The intent that gets started is then used to build that screen.
        Activity centre = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig.getStartActivityIntent(centre, "com.example.lovec.vintners.ui.ActivityCollection");
        ActivityCollection mine = Robolectric.buildActivity(ActivityCollection.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        mine.findViewById(R.id.collectionMyPost).performClick();
        // Two texts are awaited, but only the new thread's presence is asserted.
        assertTrue(Screens.waitFor(mine, "西拉配烤肉", "新手求推荐入门红酒").contains("西拉配烤肉"));

        // a board with no sub-boards posts straight to itself
        Intent sauce = ActivityForumClassificationList_.intent(board).fid("21").title("酱香型").get();
        ActivityForumClassificationList_ sauceBoard = Robolectric.buildActivity(ActivityForumClassificationList_.class, sauce).setup().get();
        // Polls up to 1500 times at 20 ms (about 30 s) until two conditions hold: the screen no
        // longer reports its menu loading, and the backend has seen the menu request for fid 21.
        // This keeps the post tap below from landing while the menu is still loading.
        for (int i = 0; i < 1500 && (sauceBoard.menuLoading || !backend.requests().contains("GET api.winetrade.example/api/forum?fid=21")); i++) {
            Thread.sleep(20);
        }
        // With no sub-boards, the post button starts the post screen directly, without a drawer
        // choice.
        sauceBoard.findViewById(R.id.forumclassificationlist_post).performClick();
        post = Robolectric.buildActivity(ActivityForumPost_.class, shadowOf(sauceBoard).getNextStartedActivity()).setup().get();
        ((EditText) post.findViewById(R.id.forumPostSubject)).setText("酱香酒怎么醒");
        ((EditText) post.findViewById(R.id.forumPostMessage)).setText("开瓶放半小时");
        post.findViewById(R.id.forumPostSend).performClick();
        Screens.waitUntil(post::isFinishing);
        ActivityForumClassificationList_ again = Robolectric.buildActivity(ActivityForumClassificationList_.class, sauce).setup().get();
        // The board reopened from the same intent must list the thread under its own name, counted
        // once.
        assertTrue(Screens.waitFor(again, "酱香酒怎么醒").containsAll(Arrays.asList("酱香酒怎么醒", "酱香型", "共1贴")));
        ActivityForumClassificationList_ spirits = Robolectric.buildActivity(ActivityForumClassificationList_.class,
                ActivityForumClassificationList_.intent(board).fid("2").title("白酒").get()).setup().get();
        // The parent board with fid 2 must also list the thread, with a count of one.
        assertTrue(Screens.waitFor(spirits, "酱香酒怎么醒").containsAll(Arrays.asList("酱香酒怎么醒", "共1贴")));
        // its menu holds a single sub-board, and once that has come, posting no longer waits for it
        for (int i = 0; i < 1500 && (spirits.menuLoading || !backend.requests().contains("GET api.winetrade.example/api/forum?fid=2")); i++) {
            Thread.sleep(20);
        }
        spirits.findViewById(R.id.forumclassificationlist_post).performClick();
        // This only rules out the loading toast; it does not check which screen the tap started.
        assertNotEquals("标题加载中，请重试！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBoardSaysWhenItHasNoPostsAndOffersToTryAgainWhenTheyFailToLoad() throws Exception {
        Intent spirits = ActivityForumClassificationList_.intent(org.robolectric.RuntimeEnvironment.getApplication()).fid("2").title("白酒").get();
        // The board with fid 2 is built here with no threads expected, so it must show the empty
        // note.
        assertTrue(Screens.waitFor(Robolectric.buildActivity(ActivityForumClassificationList_.class, spirits).setup().get(), "暂无数据").contains("暂无数据"));

        // The network switch is a static call on the rule class. It is turned back on before the
        // retry tap, and the retried load must then list the seeded thread.
        server.BackendRule.networkReachesNothing(true);
        Intent wine = ActivityForumClassificationList_.intent(org.robolectric.RuntimeEnvironment.getApplication()).fid("1").title("葡萄酒").get();
        ActivityForumClassificationList_ board = Robolectric.buildActivity(ActivityForumClassificationList_.class, wine).setup().get();
        assertTrue(Screens.waitFor(board, "加载失败，点击重试").contains("加载失败，点击重试"));
        server.BackendRule.networkReachesNothing(false);
        board.findViewById(R.id.forumclassificationlistLoding).performClick();
        assertTrue(Screens.waitFor(board, "今年的赤霞珠怎么样").contains("今年的赤霞珠怎么样"));
    }
}
