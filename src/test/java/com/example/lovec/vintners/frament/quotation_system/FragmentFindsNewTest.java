/*
 * Checks that the discovery tab shows the six tiles from the server's navigation list and that
 * this list is requested exactly once. The fragment is hosted with Tabs.host and polled with
 * Tabs.waitFor. The request count is then read from the backend rule's log after a settling pause.
 */
package com.example.lovec.vintners.frament.quotation_system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;

import com.example.lovec.vintners.frament.Tabs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FragmentFindsNewTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Test
    public void showsTheTilesTheServerNavigationListsLoadedOnce() throws Exception {
        AppCompatActivity activity = Tabs.host(FragmentFindsNew_.builder().build());
        List<String> tiles = Arrays.asList("报价体系", "产品代理", "求职招聘", "积分商城", "酒商城", "兼职安防");
        List<String> shown = Tabs.waitFor(activity, tiles.toArray(new String[0]));
        assertTrue(shown.toString(), shown.containsAll(tiles));
        // Polls up to 1500 times 20 ms, about 30 seconds, until the navigation request is in the
        // log, because seeing the tiles alone does not show when it was recorded.
        for (int i = 0; i < 1500 && !backend.requests().contains("GET api.example/public/appnav?id=1"); i++) {
            Thread.sleep(20);
        }
        // The extra half second lets a second, duplicate load reach the log before the count is
        // taken.
        Thread.sleep(500);
        // an empty cache is filled by one load: a second would insert the same rows again
        assertEquals(backend.requests().toString(), 1, Collections.frequency(backend.requests(), "GET api.example/public/appnav?id=1"));
    }
}
