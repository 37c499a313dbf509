package com.velrivex.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.ui.Screens;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class TopicsCircleActivityTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Test
    public void showsTheTopicFeedWithItsViewCount() throws Exception {
        Activity activity = Robolectric.buildActivity(TopicsCircleActivity_.class,
                TopicsCircleActivity_.intent(RuntimeEnvironment.getApplication()).parameter("topicid=").fid("71").get()).setup().get();
        // These texts must all appear, in any order: the header with the topic and its view count,
        // then each author followed by their post.
        List<String> posts = Arrays.asList("#品鉴会#  浏览 129", "Li Na", "#品鉴会# 周六波尔多品鉴会，名额有限。", "Zhang Wei", "#品鉴会# 报名了，期待。");
        List<String> shown = new ArrayList<>();
        // Each round runs 50 ms of looper time and then sleeps 50 ms of real time, so the request
        // threads can answer and their posted results get delivered. After at most 600 rounds,
        // about 30 s in all, the assertion below reports what was shown.
        for (int i = 0; i < 600 && !shown.containsAll(posts); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The list is rebuilt each round, so a text that was replaced or hidden does not
            // count.
            shown.clear();
            collect(activity.getWindow().getDecorView(), shown);
            Thread.sleep(50);
        }
        assertTrue(shown.toString(), shown.containsAll(posts));
        assertTrue(backend.requests().toString(),
                backend.requests().contains("GET api.wineforum.example/api/forum/post/jiushangquan?topicid=71&page=0"));
    }

    @Test
    @Config(qualifiers = "w400dp-h300dp")
    public void scrollingOnAtTheBottomWhileAPageLoadsAsksForItOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(TopicsCircleActivity_.class,
                TopicsCircleActivity_.intent(RuntimeEnvironment.getApplication()).parameter("topicid=").fid("71").get()).setup().get();
        Screens.waitFor(activity, "#品鉴会# 周六波尔多品鉴会，名额有限。");
        RecyclerView list = ((SuperRecyclerView) activity.findViewById(R.id.recyclerView)).getRecyclerView();
        // Scrolling 5000 px reaches the bottom and starts the load of page 1. Going back 1 px and
        // forward 1 px gives a second scroll event at the bottom while that load is still running.
        list.scrollBy(0, 5000);
        list.scrollBy(0, -1);
        list.scrollBy(0, 1);
        List<String> seen = backend.requests();
        Screens.waitUntil(() -> seen.contains("GET api.wineforum.example/api/forum/post/jiushangquan?topicid=71&page=1"));
        // Lets background work finish and idles the looper, so a second load-more, which would
        // appear as page 2, is logged before the assertion.
        BackendRule.settle();
        assertTrue(seen.toString(), seen.contains("GET api.wineforum.example/api/forum/post/jiushangquan?topicid=71&page=1")
                && !seen.contains("GET api.wineforum.example/api/forum/post/jiushangquan?topicid=71&page=2"));
    }

    /**
     * Walks the view tree depth first and collects the non-empty text of each TextView, EditTexts
     * included. A view that is not shown returns before any recursion, so a hidden container adds
     * none of its children.
     */
    private static void collect(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
