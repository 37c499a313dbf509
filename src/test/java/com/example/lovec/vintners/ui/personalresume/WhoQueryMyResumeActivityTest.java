/*
 * Checks the list of companies that viewed the signed-in user's résumé, which is fetched with a
 * POST. It also checks that without a token the list stays empty and a failure toast appears.
 */
package com.example.lovec.vintners.ui.personalresume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.example.base_library.token.MyToken;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.frament.Tabs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

/** Who viewed my résumé: the companies the server lists for the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class WhoQueryMyResumeActivityTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Test
    public void listsTheCompaniesThatViewedIt() throws Exception {
        MyToken.getInstance().setMapToken(Collections.singletonMap("access_token", "tok-13800000001"));
        AppCompatActivity screen = Robolectric.buildActivity(WhoQueryMyResumeActivity.class).setup().get();
        List<String> shown = Tabs.waitFor(screen, "谁看过我的简历", "烟台名酒行", "江南酒业", "2026-12-12");
        assertTrue(shown.toString(), shown.contains("酿酒生产"));
        // The list is loaded with a POST rather than a GET.
        assertTrue(backend.requests().toString(), backend.requests().contains("POST api.winetrade.example/api/job/viewresumelist"));
    }

    @Test
    public void signedOutTheListStaysEmptyAndSaysSo() throws Exception {
        AppCompatActivity screen = Robolectric.buildActivity(WhoQueryMyResumeActivity.class).setup().get();
        // Polls for up to 600 rounds of 50 ms, about 30 seconds, and runs queued main-thread work
        // after each sleep; it stops as soon as any toast has been shown.
        for (int i = 0; i < 600 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
        // The adapter holds no items after the failed load.
        assertEquals(0, ((ListView) screen.findViewById(R.id.listView)).getAdapter().getCount());
    }
}
