package com.example.lovec.vintners.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;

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
        Screens.signIn("13800000001");
        AppCompatActivity first = Tabs.host(FragmentForum_.builder().build());
        Tabs.waitFor(first, "今年的赤霞珠怎么样");
        Dao<ForumMenuTypes, Integer> boards = OpenHelperManager.getHelper(first, DatabaseHelper.class).getDao(ForumMenuTypes.class);
        for (int i = 0; i < 100 && boards.countOf() < 4; i++) Thread.sleep(50);
        AppCompatActivity forum = Tabs.host(FragmentForum_.builder().build());
        Tabs.waitFor(forum, "葡萄酒");
        Screens.row(forum, "葡萄酒").performClick();
        ActivityForumClassificationList_ board = Robolectric.buildActivity(ActivityForumClassificationList_.class,
                shadowOf(forum).getNextStartedActivity()).setup().get();
        assertTrue(Screens.waitFor(board, "长相思的冰镇温度").containsAll(Arrays.asList("葡萄酒", "共2贴", "今年的赤霞珠怎么样", "长相思的冰镇温度")));

        board.findViewById(R.id.forumclassificationlist_collection).performClick();
        Screens.waitUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests().contains("POST api.winetrade.example/api/favorite"));

        Screens.row(board, "长相思的冰镇温度").performClick();
        Intent thread = shadowOf(board).getNextStartedActivity();
        assertEquals("504", thread.getStringExtra("tid"));

        board.findViewById(R.id.forumclassificationlist_post).performClick();
        ((android.widget.ListView) board.findViewById(R.id.forumclassificationlist_drawerlist)).performItemClick(null, 1, 1);
        ActivityForumPost_ post = Robolectric.buildActivity(ActivityForumPost_.class, shadowOf(board).getNextStartedActivity()).setup().get();
        assertEquals("红葡萄酒", ((TextView) post.findViewById(R.id.forumPostTag)).getText().toString());
        ((EditText) post.findViewById(R.id.forumPostSubject)).setText("西拉配烤肉");
        post.findViewById(R.id.forumPostSend).performClick();
        assertEquals("请输入标题和内容", ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.forumPostMessage)).setText("西拉的胡椒味和烤肉很搭");
        post.findViewById(R.id.forumPostSend).performClick();
        Screens.waitUntil(post::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests().contains("POST api.winetrade.example/api/forum/thread"));
    }
}
