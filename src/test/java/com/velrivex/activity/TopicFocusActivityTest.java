/*
 * Robolectric tests for the list of followed topics. The list must show each topic with its read
 * count. A long press followed by the dialog's confirm must unfollow a topic, with a request and a
 * success toast. A tap must open the topic's feed, and after a row is removed the row that moves
 * up must open its own topic. Local helpers poll the screen: waitFor repeatedly idles the looper
 * and collects the shown texts until a condition holds, find locates a view by exact text, and
 * collect gathers the visible texts.
 */
package com.velrivex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.ui.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TopicFocusActivityTest {
    /**
     * Each test gets a fresh public rule, whose requests() are checked for the unfollow call.
     */
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Test
    public void listsFollowedTopicsAndUnfollowsOneByLongPress() throws Exception {
        Activity activity = Robolectric.buildActivity(TopicFocusActivity_.class).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(waitFor(root, "#品鉴会#", "阅读量：128", "#白酒代理#", "阅读量：56").containsAll(Arrays.asList("#品鉴会#", "#白酒代理#")));

        // The 1000 passed here, against 0 for the taps in the other tests, makes this the long
        // press named by the test. It raises a dialog whose confirm button is clicked next.
        Screens.touch(activity, R.id.topic_focus_list, "#白酒代理#", 1000);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();

        // The wait lasts until the unfollowed topic is gone. The other topic must stay, and the
        // request must name topicid 3002.
        List<String> shown = waitFor(root, s -> !s.contains("#白酒代理#"));
        assertFalse(shown.toString(), shown.contains("#白酒代理#"));
        assertTrue(shown.toString(), shown.contains("#品鉴会#"));
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests().toString(),
                backend.requests().contains("GET api.wineforum.example/api/forum/post/unfollowtopic?topicid=3002"));
    }

    @Test
    public void tappingATopicOpensItsFeed() throws Exception {
        Activity activity = Robolectric.buildActivity(TopicFocusActivity_.class).setup().get();
        waitFor(activity.getWindow().getDecorView(), "#品鉴会#");
        Screens.touch(activity, R.id.topic_focus_list, "#品鉴会#", 0);
        // The topic feed is built from the intent that the tap started, and it must show a post of
        // the tapped topic.
        Activity feed = Robolectric.buildActivity(TopicsCircleActivity_.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(Screens.waitFor(feed, "#品鉴会# 周六波尔多品鉴会，名额有限。").contains("#品鉴会# 周六波尔多品鉴会，名额有限。"));
    }

    @Test
    public void afterAnUnfollowARowBelowOpensItsOwnTopic() throws Exception {
        Activity activity = Robolectric.buildActivity(TopicFocusActivity_.class).setup().get();
        View root = activity.getWindow().getDecorView();
        waitFor(root, "#品鉴会#", "#白酒代理#");
        // The first topic is unfollowed, so the second row now sits in the first position.
        Screens.touch(activity, R.id.topic_focus_list, "#品鉴会#", 1000);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        waitFor(root, s -> !s.contains("#品鉴会#"));

        Screens.touch(activity, R.id.topic_focus_list, "#白酒代理#", 0);
        // Tapping the remaining row must start its own topic, so the fid extra must be 72.
        assertEquals("72", shadowOf(activity).getNextStartedActivity().getStringExtra("fid"));
    }

    private static List<String> waitFor(View root, String... texts) throws InterruptedException {
        // Waits until every given text is shown at the same time.
        return waitFor(root, s -> s.containsAll(Arrays.asList(texts)));
    }

    /**
     * Each of at most 600 rounds idles the main looper for 50 simulated ms, collects the texts
     * anew and tests the condition, then sleeps 50 real ms. The last list is returned even if the
     * condition never held, so callers must assert on it themselves.
     */
    private static List<String> waitFor(View root, java.util.function.Predicate<List<String>> done) throws InterruptedException {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            shown.clear();
            collect(root, shown);
            if (done.test(shown)) break;
            Thread.sleep(50);
        }
        return shown;
    }

    private static View find(View view, String text) {
        // Depth-first search that returns the first view whose text matches exactly, or null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collect(View view, List<String> out) {
        // Views that are hidden, or under a hidden ancestor, are skipped with their whole subtree,
        // and empty texts are left out.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
