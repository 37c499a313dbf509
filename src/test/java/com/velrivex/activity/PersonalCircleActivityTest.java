/*
 * Robolectric test that tapping a post's author head in the feed opens that user's personal
 * circle. That screen must show the user's posts and request the first page for uid 1002. Two
 * helpers walk the view tree: find returns the first TextView whose text matches exactly, and
 * collect gathers the non-empty texts of every shown TextView in tree order.
 */
package com.velrivex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.frament.Tabs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PersonalCircleActivityTest {
    /**
     * JUnit needs this public rule field. Its requests() list is checked for the personal feed's
     * URL.
     */
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Test
    public void tappingAnAuthorInTheFeedShowsThatUsersPosts() throws Exception {
        AppCompatActivity feed = Tabs.host(CircleFragment_.builder().parameter("fid=").fid("682").build());
        Tabs.waitFor(feed, "新到一批波尔多红酒，欢迎品鉴。");
        View post = find(feed.getWindow().getDecorView(), "新到一批波尔多红酒，欢迎品鉴。");
        while (post.findViewById(R.id.circle_item_head) == null) post = (View) post.getParent();
        post.findViewById(R.id.circle_item_head).performClick();
        // The intent that the head started is checked for its target and then used to build the
        // personal screen.
        Intent intent = shadowOf(feed).getNextStartedActivity();
        assertEquals(PersonalCircleActivity_.class.getName(), intent.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(PersonalCircleActivity_.class, intent).setup().get();
        List<String> posts = Arrays.asList("Li Na", "新到一批波尔多红酒，欢迎品鉴。", "年底清仓，整箱优惠。");
        List<String> shown = new ArrayList<>();
        // Polls at most 600 times. Each round idles the main looper for 50 simulated ms, collects
        // the texts anew and sleeps 50 real ms, about thirty seconds in all, and stops once every
        // expected text is shown.
        for (int i = 0; i < 600 && !shown.containsAll(posts); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            shown.clear();
            collect(activity.getWindow().getDecorView(), shown);
            Thread.sleep(50);
        }
        assertTrue(shown.toString(), shown.containsAll(posts));
        assertTrue(backend.requests().toString(),
                backend.requests().contains("GET api.wineforum.example/api/forum/post/selfjiushangquan?uid=1002&page=0"));
    }

    private static View find(View view, String text) {
        // Depth-first, in child order. Returns the first exact match, or null if none matches.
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
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees add
        // nothing.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
