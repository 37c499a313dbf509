/*
 * Opens a forum thread with an expired token in the application's token map, checks that the
 * favourite button reports the server's refusal with a toast, then opens the reply popup and
 * checks that a reply of only spaces neither closes it nor sends a reply request.
 */
package com.example.lovec.vintners.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class NewsForumRulesTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Test
    public void aFavouriteTheServerRefusesIsReportedAndABlankReplyIsNotSent() throws Exception {
        Screens.signIn("13800000001");
        // Replacing the map after Screens.signIn keeps the user signed in but makes requests carry
        // a token the server refuses.
        Map<String, String> stale = new HashMap<>();
        stale.put("access_token", "expired");
        MyApplication.getInstance().setMapToken(stale);
        Intent intent = ActivityForumDetailed_.intent(RuntimeEnvironment.getApplication()).tid("501").get();
        ActivityForumDetailed_ thread = Robolectric.buildActivity(ActivityForumDetailed_.class, intent).setup().get();
        // Waiting for a reply's text makes sure the thread has loaded before the favourite click.
        Screens.waitFor(thread, "价格呢");
        thread.findViewById(R.id.myNavigation2Collection).performClick();
        // The toast comes after the failed request, so any toast is awaited before its text is
        // compared.
        Screens.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("收藏失败", ShadowToast.getTextOfLatestToast());

        PopupWindowSubmitReply_ reply = Robolectric.buildActivity(PopupWindowSubmitReply_.class,
                PopupWindowSubmitReply_.intent(thread).tid("501").fid("11").pid("").get()).setup().get();
        ((EditText) reply.findViewById(R.id.selectpicpopupwindow_Content)).setText("   ");
        reply.findViewById(R.id.selectpicpopupwindow_Send).performClick();
        // Sleeping and then idling the main looper lets any send and its callbacks run before the
        // checks.
        Thread.sleep(500);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(reply.isFinishing());
        assertTrue(backend.requests().stream().noneMatch(r -> r.contains("/api/reply")));
    }
}
