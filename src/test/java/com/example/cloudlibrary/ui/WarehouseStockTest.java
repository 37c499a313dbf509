/*
 * Checks a product's stock screen, the stock-in batches opened from it, and codes scanned in and
 * out against the stock and dashboard totals that follow. The helper scan() puts codes in the
 * zxing.scan system property and builds the scan screen. It then waits for one toast per code and
 * checks that one scan request went out per code. The helper stock() rebuilds the stock screen
 * until it shows a given number, and records() switches to one of its tabs and returns its lines.
 * Robolectric does not launch started activities, so each test takes the next started intent and
 * builds that activity itself.
 */
package com.example.cloudlibrary.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.example.base_library.token.MyToken;
import com.example.base_library.userInfo.UserInformation;
import com.example.base_library.userInfo.user.UserInformationContent;
import com.example.cloudlibrary.R;
import com.example.cloudlibrary.fragment.WarehouseFragment;
import com.example.lovec.vintners.frament.Tabs;
import com.example.lovec.vintners.ui.Screens;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A product's stock in a warehouse, stock-in batches opened from it, and codes scanned in and out: each batch lists its goods, the stock follows. */
@RunWith(RobolectricTestRunner.class)
public class WarehouseStockTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Before
    public void signedIn() throws Exception {
        // signOut runs first, so the access token set on the next line is the last sign-in state
        // written before the test.
        server.BackendRule.signOut();
        MyToken.getInstance().setMapToken(Collections.singletonMap("access_token", "tok-13800000002"));
        // The camera permission is granted up front, because every scan in these tests goes
        // through the scan screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void cameraOff() {
        // Clears the codes scan() put in the property, so a later test's scanner never reads them.
        System.clearProperty("zxing.scan");
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View parent, int id) {
        TextView v = parent.findViewById(id);
        // A missing view reads as an empty string rather than throwing, so await conditions can
        // check screens whose views are not there yet.
        return v == null ? "" : v.getText().toString();
    }

    private static long scans(server.BackendRule backend) throws Exception {
        // Counts recorded requests that start with the scan_ prefix, which covers both the in and
        // out endpoints.
        return backend.requests().stream().filter(r -> r.startsWith("POST api.warehouse.example/public/code/scan_")).count();
    }

    /** Holds the codes in front of the camera in turn, one a decode, then none. Returns when the screen has shown every answer. */
    public static ScanCodeWarehouseActivity scan(server.BackendRule backend, Intent intent, String... codes) throws Exception {
        // The request and toast counts are taken before the screen exists, so only this call's
        // scans are compared.
        long sent = scans(backend);
        int toasts = ShadowToast.shownToastCount();
        // Each code goes on its own line, and the trailing newline leaves an empty last line,
        // which is the 'then none' of the comment above.
        System.setProperty("zxing.scan", String.join("\n", codes) + "\n");
        ScanCodeWarehouseActivity a = Robolectric.buildActivity(ScanCodeWarehouseActivity.class, intent).setup().get();
        // Waits for exactly one new toast per code. For example, three codes with one repeat still
        // need three toasts.
        server.BackendRule.await(() -> ShadowToast.shownToastCount() == toasts + codes.length);
        // The screen must also have sent one scan request per code, repeats included.
        assertEquals(sent + codes.length, scans(backend));
        return a;
    }

    /** The 仓库 tab of the warehouses' administrator (Li Na). */
    public static AppCompatActivity dashboard() throws Exception {
        // The fragment is hosted only after the user information from seeded user 1 is in place.
        UserInformation.getInstance().setUserInformationContent(new Gson().fromJson(
                server.BackendRule.seededUser(1).getAsJsonObject("me").get("content"), UserInformationContent.class));
        return Tabs.host(new WarehouseFragment());
    }

    private static String goods(ScanCodeWarehouseActivity s, int i) {
        // Formats a row as name, ×, count, so two scans of one code read as '×2' in a single row.
        return s.adapter.getItem(i).getGoods_name() + " ×" + s.adapter.getItem(i).getNum();
    }

    /** The product's stock details, once they show this stock. */
    public static ProductStockDetailsActivity stock(Intent product, String num) throws Exception {
        ProductStockDetailsActivity a = Robolectric.buildActivity(ProductStockDetailsActivity.class, product).setup().get();
        // Waits on the stock number itself, because the screen first shows an older figure until
        // its answer arrives.
        server.BackendRule.await(() -> num.equals(text(a, R.id.product_Stock_num)));
        return a;
    }

    @Test
    public void theDashboardsProductRowsOpenTheirStock() throws Exception {
        AppCompatActivity dashboard = dashboard();
        Tabs.waitFor(dashboard, "杭州一号仓", "窖藏五年");
        Screens.row(dashboard, "窖藏五年").performClick();
        // Clicking a product row starts an activity that carries the warehouse id.
        assertEquals("w-1", shadowOf(dashboard).getNextStartedActivity().getStringExtra("warehouse"));

        Screens.tap(dashboard.findViewById(R.id.warehouse_storage));
        WarehouseListActivity in = Robolectric.buildActivity(WarehouseListActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        Screens.waitFor(in, "窖藏五年");
        Screens.row(in, "窖藏五年").performClick();
        Intent product = shadowOf(in).getNextStartedActivity();
        assertEquals(ProductStockDetailsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("P-1", product.getStringExtra("goods_code"));
        assertEquals("wine", product.getStringExtra("channel"));
    }

    @Test
    public void stockIsShownAndBatchesAreScannedInWithTheirOwnGoods() throws Exception {
        Intent product = new Intent(RuntimeEnvironment.getApplication(), ProductStockDetailsActivity.class)
                .putExtra("warehouse", "w-1").putExtra("goods_code", "P-1").putExtra("channel", "wine");
        // The controller is kept so that the same screen can be recreated below.
        org.robolectric.android.controller.ActivityController<ProductStockDetailsActivity> first = Robolectric.buildActivity(ProductStockDetailsActivity.class, product).setup();
        server.BackendRule.await(() -> text(first.get(), R.id.stock_details_list).contains("江南酒行"));
        // turned, the screen is made again with its tabs
        ProductStockDetailsActivity a = first.recreate().get();
        // The recreated screen must load its list and product name again before the figures are
        // read.
        server.BackendRule.await(() -> text(a, R.id.stock_details_list).contains("江南酒行") && !text(a, R.id.product_name).isEmpty());
        assertEquals("窖藏五年", text(a, R.id.product_name));
        assertEquals("120", text(a, R.id.product_Stock_num));
        assertEquals("3", text(a, R.id.product_untreated_order_num));

        a.findViewById(R.id.product_in).performClick();
        Intent next = started();
        assertEquals(ScanCodeWarehouseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("in-5001", next.getStringExtra("in_uuid"));

        // QR-0001 is scanned twice and QR-0003 once, so the batch shows two rows: the product ×2
        // and the other good ×1.
        ScanCodeWarehouseActivity s = scan(backend, next, "QR-0001", "QR-0001", "QR-0003");
        assertEquals("入库成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, s.adapter.getCount());
        assertEquals("窖藏五年 ×2", goods(s, 0));
        assertEquals("干红 750ml ×1", goods(s, 1));
        assertTrue(backend.requests().contains("POST api.warehouse.example/public/code/scan_in"));

        // Only the two P-1 codes count toward this stock: 120 + 2 = 122.
        ProductStockDetailsActivity again = stock(product, "122");
        again.findViewById(R.id.product_in).performClick();
        Intent second = started();
        // A second stock-in gets its own batch id, not the first one's.
        assertEquals("in-5002", second.getStringExtra("in_uuid"));
        // One more P-1 code makes 122 + 1 = 123, which the next stock() call waits for.
        s = scan(backend, second, "QR-0002");
        assertEquals(1, s.adapter.getCount());
        assertEquals("窖藏五年 ×1", goods(s, 0));
        List<String> in = records(stock(product, "123"), 2);
        assertEquals(in.toString(), 4, in.size());
        // The 入库 tab lists four rows, the oldest with 132 first and the newest scan of 1 last.
        assertTrue(in.get(0).endsWith("入库  132") && in.get(3).endsWith("入库  1"));

        AppCompatActivity dashboard = dashboard();
        List<String> shown = Tabs.waitFor(dashboard, "123瓶", "干红 750ml", "1瓶", "164");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("123瓶", "干红 750ml", "1瓶")));
        // each scan in counts in the warehouse's 入库 and today's: 160 and 12 before these four
        assertEquals("164", text(dashboard, R.id.warehouse_total_in));
        assertEquals("16", text(dashboard, R.id.warehouse_today_in));
    }

    @Test
    public void theTabsOutScansAGoodOutAndItsRecordsFollow() throws Exception {
        AppCompatActivity tab = dashboard();
        Tabs.waitFor(tab, "杭州一号仓", "窖藏五年");
        Screens.tap(tab.findViewById(R.id.warehouse_out));
        WarehouseListActivity list = Robolectric.buildActivity(WarehouseListActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
        Screens.waitFor(list, "窖藏五年");
        assertEquals("出库", text(list, R.id.order_title));
        // The out list shows the 出库 title and hides its loading view once its rows are in.
        assertEquals(View.GONE, list.findViewById(R.id.mloding).getVisibility());
        Screens.row(list, "窖藏五年").performClick();
        Intent out = started();
        assertEquals("product_out", out.getStringExtra("mode"));
        assertEquals("w-1", out.getStringExtra("warehouse_uuid"));
        assertTrue(out.getStringExtra("out_uuid"), out.getStringExtra("out_uuid").startsWith("out-"));
        // Both codes belong to the same product, so they merge into one ×2 row, and the stock
        // drops from 120 to 118.
        ScanCodeWarehouseActivity s = scan(backend, out, "QR-0002", "QR-0001");
        assertEquals("出库成功", ShadowToast.getTextOfLatestToast());
        assertEquals("窖藏五年 ×2", goods(s, 0));
        assertTrue(backend.requests().contains("POST api.warehouse.example/public/code/scan_out"));
        ProductStockDetailsActivity stock = stock(new Intent(RuntimeEnvironment.getApplication(), ProductStockDetailsActivity.class)
                .putExtra("warehouse", "w-1").putExtra("goods_code", "P-1").putExtra("channel", "wine"), "118");
        // its 出库 tab and its 库存记录 list each scan below their earlier rows
        List<String> rows = records(stock, 1);
        assertEquals(rows.toString(), 3, rows.size());
        // Each of the two scans adds its own 出库 row of 1 below the existing 12.
        assertTrue(rows.get(0).endsWith("出库  12") && rows.get(1).endsWith("出库  1") && rows.get(2).endsWith("出库  1"));
        stock.findViewById(R.id.product_inventory).performClick();
        // The records screen lives in another module and is looked up with that module's own R
        // ids.
        Activity records = Robolectric.buildActivity(com.example.jswcrm.ui.StockDetailsActivity.class, started()).setup().get();
        // Waits for four lines: the earlier row plus the newer ones.
        server.BackendRule.await(() -> text(records, com.example.jswcrm.R.id.trend_list).split("\n").length == 4);
        assertTrue(text(records, com.example.jswcrm.R.id.trend_list).startsWith("2026-12-01  入库  132"));
        assertTrue(text(records, com.example.jswcrm.R.id.trend_list).trim().endsWith("出库  1"));
        AppCompatActivity dashboard = dashboard();
        Tabs.waitFor(dashboard, "42");
        // The dashboard's out totals count these scans as well.
        assertEquals("42", text(dashboard, R.id.warehouse_total_out));
        assertEquals("8", text(dashboard, R.id.warehouse_today_out));
    }

    /** The lines of the stock details' tab (0 orders, 1 出库, 2 入库), once it is shown and has its answer. */
    public static List<String> records(ProductStockDetailsActivity a, int tab) throws InterruptedException {
        // selectShowFrgamen counts tabs from 1 while fragmentsList counts from 0. For example, tab
        // 2 (入库) calls selectShowFrgamen(3) and reads fragmentsList.get(2).
        a.selectShowFrgamen(tab + 1);
        // The fragment's view stays null until its tab has been shown, so the null check comes
        // before the text read.
        server.BackendRule.await(() -> a.fragmentsList.get(tab).getView() != null
                && !text(a.fragmentsList.get(tab).getView(), R.id.stock_details_list).isEmpty());
        return Arrays.asList(text(a.fragmentsList.get(tab).getView(), R.id.stock_details_list).split("\n"));
    }

    private static Intent started() throws InterruptedException {
        Intent[] next = new Intent[1];
        // Robolectric's getNextStartedActivity removes the intent it returns, so the short-circuit
        // on next[0] stops later polls from taking the next intent after the first one is found.
        server.BackendRule.await(() -> next[0] != null || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }
}
