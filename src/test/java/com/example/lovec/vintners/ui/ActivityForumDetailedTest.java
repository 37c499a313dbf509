package com.example.lovec.vintners.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.EditText;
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
import org.robolectric.android.controller.ActivityController;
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
        AppCompatActivity forum = Tabs.host(FragmentForum_.builder().build());
        Tabs.waitFor(forum, "今年的赤霞珠怎么样");
        Screens.row(forum, "今年的赤霞珠怎么样").performClick();
        ActivityController<ActivityForumDetailed_> controller = Robolectric.buildActivity(ActivityForumDetailed_.class,
                shadowOf(forum).getNextStartedActivity()).setup();
        ActivityForumDetailed_ thread = controller.get();
        List<String> shown = Screens.waitFor(thread, "赞同，口感很好", "价格呢");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("今年的赤霞珠怎么样", "230", "12", "品酒师老王",
                "今年雨水少，果香足", "沙发", "板凳", "3")));

        ((ViewGroup) Screens.row(thread, "价格呢")).findViewById(R.id.forumdetailed_cell2_goodImg).performClick();
        assertTrue(Screens.waitFor(thread, "1").contains("1"));

        thread.findViewById(R.id.mybottomnavigation_Title).performClick();
        Intent replyIntent = shadowOf(thread).getNextStartedActivityForResult().intent;
        PopupWindowSubmitReply_ reply = Robolectric.buildActivity(PopupWindowSubmitReply_.class, replyIntent).setup().get();
        ((EditText) reply.findViewById(R.id.selectpicpopupwindow_Content)).setText("酒体饱满");
        reply.findViewById(R.id.selectpicpopupwindow_Send).performClick();
        Screens.waitUntil(reply::isFinishing);
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        assertEquals("4", ((TextView) thread.findViewById(R.id.mybottomnavigation_Number)).getText().toString());

        thread.findViewById(R.id.myNavigation2Collection).performClick();
        Screens.waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.requests().toString(), backend.requests().containsAll(Arrays.asList(
                "POST api.winetrade.example/api/support", "POST api.winetrade.example/api/reply",
                "POST api.winetrade.example/api/favorite")));

        // the reply is kept in the thread, after the others, with its author
        ActivityForumDetailed_ again = Robolectric.buildActivity(ActivityForumDetailed_.class, ActivityForumDetailed_
                .intent(RuntimeEnvironment.getApplication()).tid("501").fname("今年的赤霞珠怎么样").replies("12").views("230").get()).setup().get();
        shown = Screens.waitFor(again, "价格呢", "酒体饱满");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("酒体饱满", "13800000001", "地板", "4")));
        assertTrue(shown.indexOf("价格呢") < shown.indexOf("酒体饱满"));

        // the like is kept, and a second tap takes it back, also kept; a post liked before is unliked first
        assertEquals("1", likes(again, "价格呢"));
        ((ViewGroup) Screens.row(again, "价格呢")).findViewById(R.id.forumdetailed_cell2_goodImg).performClick();
        Screens.waitUntil(() -> "0".equals(likes(again, "价格呢")));
        assertEquals("取消点赞成功", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) Screens.row(again, "赞同，口感很好")).findViewById(R.id.forumdetailed_cell2_goodImg).performClick();
        Screens.waitUntil(() -> "1".equals(likes(again, "赞同，口感很好")));
        ActivityForumDetailed_ third = Robolectric.buildActivity(ActivityForumDetailed_.class, ActivityForumDetailed_
                .intent(RuntimeEnvironment.getApplication()).tid("501").get()).setup().get();
        Screens.waitFor(third, "价格呢");
        assertEquals("0", likes(third, "价格呢"));
        assertEquals("1", likes(third, "赞同，口感很好"));
    }

    private static String likes(Activity thread, String post) {
        return ((TextView) Screens.row(thread, post).findViewById(R.id.forumdetailed_cell2_goodText)).getText().toString();
    }

    @Test
    public void aLikeAfterSigningInOnTheScreenIsSentWithTheNewToken() throws Exception {
        ActivityForumDetailed_ thread = Robolectric.buildActivity(ActivityForumDetailed_.class, ActivityForumDetailed_
                .intent(RuntimeEnvironment.getApplication()).tid("501").fname("今年的赤霞珠怎么样").replies("12").views("230").get()).setup().get();
        Screens.waitFor(thread, "价格呢");
        Screens.signIn("13800000001");
        ((ViewGroup) Screens.row(thread, "价格呢")).findViewById(R.id.forumdetailed_cell2_goodImg).performClick();
        Screens.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
    }
}
