package com.velrivex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.base_library.URLCode;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.ui.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TopicsSearchActivityTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Test
    public void aKeywordListsTheTopicsThatHoldItAndThePickedOneGoesIntoThePost() throws Exception {
        Screens.signIn("13800000001");
        Activity release = Robolectric.buildActivity(CircleReleaseActivity_.class).setup().get();
        release.findViewById(R.id.circle_topic).performClick();
        // The search is built from the intent that the topic button started, so the picked topic
        // can come back to this release activity.
        Activity search = Robolectric.buildActivity(TopicsSearchActivity_.class, shadowOf(release).getNextStartedActivity()).setup().get();

        List<String> shown = search(search, "品鉴", "#品鉴会#", "#葡萄酒品鉴#");
        // Each match shows its name and "阅读量：" with its count. #白酒代理# does not hold 品鉴, so it must
        // not appear.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("#品鉴会#", "阅读量：128", "#葡萄酒品鉴#", "阅读量：34")));
        assertFalse(shown.toString(), shown.contains("#白酒代理#"));
        // no topic holds 啤酒: the search offers to create #啤酒#
        shown = search(search, "啤酒", "#啤酒#");
        // The offered topic has a count of 0, and the rows of the previous search are gone.
        assertTrue(shown.toString(), shown.contains("阅读量：0") && !shown.contains("#品鉴会#"));

        search(search, "白酒", "#白酒代理#");
        Screens.row(search, "#白酒代理#").performClick();
        assertTrue(search.isFinishing());
        // The picked topic reaches the release screen only once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("#白酒代理#", ((TextView) release.findViewById(R.id.forumpost_contents)).getText().toString());
    }

    @Test
    public void aNewSearchAfterAnEmptyOnePagesOn() throws Exception {
        // Opened directly, with no release screen and no sign-in.
        Activity search = Robolectric.buildActivity(TopicsSearchActivity_.class).setup().get();
        search(search, "啤酒", "#啤酒#");
        // The empty 啤酒 search comes first on purpose: paging must still work after it.
        search(search, "品鉴", "#品鉴会#");
        ((RecyclerView) search.findViewById(R.id.topics_search_list)).smoothScrollBy(0, 1);
        // The page after the first one, with the keyword URL-encoded the way the app encodes it.
        String more = "POST api.wineforum.example/api/forum/post/gettopicpage?topic=" + URLCode.getURLEncoderString("品鉴") + "&page=1";
        List<String> seen = backend.requests();
        Screens.waitUntil(() -> seen.contains(more));
        assertTrue(seen.toString(), seen.contains(more));
    }

    /**
     * Only a key-up of Enter is dispatched, so this helper works only if the screen starts a
     * search on key-up. It returns what Screens.waitFor collected once the expected texts show.
     */
    private static List<String> search(Activity search, String keyword, String... expected) throws InterruptedException {
        EditText field = (EditText) search.findViewById(R.id.topics_search_content);
        field.requestFocus();
        field.setText(keyword);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        return Screens.waitFor(search, expected);
    }
}
