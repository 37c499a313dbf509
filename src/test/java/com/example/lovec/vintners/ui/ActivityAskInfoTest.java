/*
 * Opens the inquiry detail screen with a parsed notice and ft false, then waits for the quote rows
 * loaded for record 9101. It then taps the price sort and checks both the request's query and that
 * the cheaper quote now comes first. Its own texts and waitFor differ from Tabs: they keep hidden
 * and empty TextViews and wait for a single text.
 */
package com.example.lovec.vintners.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.QuickQuoteNotificationData;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A pushed inquiry notice: the inquired product and the quotes that answer it, sortable. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAskInfoTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    private static List<String> texts(View view, List<String> out) {
        // Unlike Tabs.collect, hidden views and empty texts are kept, so text in a collapsed view
        // still counts.
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    private static List<String> waitFor(ActivityAskInfo_ screen, String text) throws InterruptedException {
        List<String> shown = new ArrayList<>();
        // Runs up to 600 rounds of 50 ms looper time plus a 50 ms sleep; the list starts empty, so
        // at least one round runs.
        for (int i = 0; i < 600 && !shown.contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            // Each round uses a fresh list, so rows from before a reload cannot satisfy the wait.
            shown = texts(screen.getWindow().getDecorView(), new ArrayList<>());
        }
        return shown;
    }

    @Test
    public void showsTheQuotesAnsweringTheInquiry() throws Exception {
        QuickQuoteNotificationData notice = new Gson().fromJson("{\"id\": 9101, \"type\": \"2\", \"productName\": \"张裕解百纳干红 750ml\","
                + " \"recordCount\": 2, \"tips\": \"50箱\"}", QuickQuoteNotificationData.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityAskInfo_.class).putExtra("ft", false).putExtra("data", notice);
        ActivityAskInfo_ screen = Robolectric.buildActivity(ActivityAskInfo_.class, intent).setup().get();
        // Once the awaited quote row is shown, the header's product name is read directly without
        // a wait of its own.
        List<String> shown = waitFor(screen, "青岛酒业");
        assertEquals("张裕解百纳干红 750ml", ((TextView) screen.findViewById(R.id.view_commodity_name)).getText().toString());
        // The third name is a product outside this notice, so rows that do not answer record 9101
        // would fail the check.
        assertTrue(shown.toString(), shown.contains("烟台名酒行") && shown.contains("青岛酒业") && !shown.contains("长城干红 750ml"));

        screen.findViewById(R.id.product_search_priceOrder).performClick();
        // the sorted request goes out on a request thread: wait for it
        List<String> seen = backend.requests();
        // The sort request is awaited first; sortby=price:1 marks it in the log.
        Screens.waitUntil(() -> seen.toString().contains("sortby=price:1"));
        shown = waitFor(screen, "¥255");
        // The whole query is checked: the record id from the notice, page index 0, page size 20
        // and the sort.
        assertTrue(backend.requests().toString(), backend.requests().toString().contains("filter=record_id:9101&page_index=0&page_size=20&sortby=price:1"));
        // The texts are in layout order, so the lower index comes first; if the 268 price were
        // missing, indexOf would give -1 and the check would fail.
        assertTrue(shown.toString(), shown.indexOf("¥255") < shown.indexOf("¥268"));
    }
}
