/*
 * Covers the product quotes screen, opened by product id. The main test checks the product's name,
 * a quote price, that another product's quotes are absent, the order of the chart labels, the
 * price-sort request and the follow toast. The other test checks two closing paths: an unknown id
 * closes after the load fails, and an empty id closes at once.
 */
package com.example.lovec.vintners.ui.quotation_system;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.db.chart.view.LineChartView;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.myinterface.Token_;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A product's quotes: its figures, the price chart in date order, the quotes of that product only, sorting, follow. */
@RunWith(RobolectricTestRunner.class)
public class ActivityProductQuotationsTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Before
    public void signedIn() {
        new Token_(RuntimeEnvironment.getApplication()).edit().accessToken().put("tok-13800000001").apply();
    }

    /**
     * Both extras are passed on every open, and only pid varies between calls.
     */
    private static ActivityProductQuotations_ open(String pid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityProductQuotations_.class)
                .putExtra("pid", pid).putExtra("geotable_id", "150961");
        return Robolectric.buildActivity(ActivityProductQuotations_.class, intent).setup().get();
    }

    @Test
    public void showsTheProductsQuotesAndChart() throws Exception {
        ActivityProductQuotations_ screen = open("7");
        AddressActivityTest.waitUntil(() -> AddressActivityTest.texts(screen).contains("烟台名酒行"));
        List<String> shown = AddressActivityTest.texts(screen);
        assertEquals("张裕解百纳干红 750ml", ((TextView) screen.findViewById(R.id.productquotationsName)).getText().toString());
        assertTrue(shown.toString(), shown.contains("¥268") && !shown.contains("长城干红 750ml"));
        LineChartView chart = screen.findViewById(R.id.popupwindowsProductDateileslinechart);
        // The chart fills later than the list, so it gets its own wait before its labels are read.
        AddressActivityTest.waitUntil(() -> chart.getData().size() > 0);
        // The labels must come out in ascending order.
        assertArrayEquals(new String[]{"20261210", "20261211", "20261212"}, chart.getData().get(0).getLabels());

        screen.findViewById(R.id.popupwindowsProductPrice).performClick();
        AddressActivityTest.waitUntil(() -> AddressActivityTest.texts(screen).contains("青岛酒业"));
        shown = AddressActivityTest.texts(screen);
        // After the price sort, the list shows the other quote's price and no longer the first
        // one.
        assertTrue(shown.toString(), shown.contains("¥255") && !shown.contains("¥268"));
        // The sort click reloads the quotes with the product filter and a price sort in the query.
        assertTrue(backend.requests().toString(), backend.requests().toString().contains("filter=pid:7&sortby=price:1"));

        screen.findViewById(R.id.productquotationsAttention).performClick();
        AddressActivityTest.waitUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownProductClosesTheScreen() throws Exception {
        ActivityProductQuotations_ screen = open("404");
        AddressActivityTest.waitUntil(screen::isFinishing);
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        // An empty pid is rejected before any wait is needed: the screen is already finishing when
        // setup returns.
        assertTrue(open("").isFinishing());
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
    }
}
