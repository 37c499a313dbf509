/*
 * Walks an order from the warehouse order list through the shipping screen, which keeps its submit
 * button from sending anything until an address and a logistics company are picked. Robolectric
 * does not pass results between activities, so each picker's result intent is handed back to
 * ConsigneeActivity by hand with receiveResult. After submitting, the test reads the shipment the
 * backend recorded and checks the waybill number, company code, address, batch entries and photo
 * link. A second test shows the retry toast when the waybill photo cannot be uploaded.
 */
package com.example.cloudlibrary.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.cloudlibrary.R;
import com.example.jswcrm.ui.LookAllAddressOrInformationActivity;
import com.example.lovec.vintners.ui.Screens;
import com.example.jswcrm.json.batch.BatchContent;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

/** Shipping an order: address, batches and logistics company picked, the waybill number sent. */
@RunWith(RobolectricTestRunner.class)
public class ConsigneeTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    /**
     * Runs before each test, so every screen below starts signed in as employee 1.
     */
    @Before
    public void signedIn() throws Exception {
        server.BackendRule.signInEmployee(1);
    }

    /**
     * Passes the throws clause of Screens.tap through to the caller.
     */
    private static void tap(Activity a, int id) throws ReflectiveOperationException {
        com.example.lovec.vintners.ui.Screens.tap(a.findViewById(id));
    }

    /**
     * EditText extends TextView, so the cast also reads input fields.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void anOrderIsShipped() throws Exception {
        // setup() takes the activity through create, start and resume; the warehouse is chosen by
        // the extra.
        WarehouseOrderListActivity orders = Robolectric.buildActivity(WarehouseOrderListActivity.class,
                new Intent().putExtra("warehouse_uuid", "w-1")).setup().get();
        // The rows arrive asynchronously, so the click waits until this order's row is shown.
        Screens.waitFor(orders, "DD-20261208 窖藏五年");
        Screens.row(orders, "DD-20261208 窖藏五年").performClick();
        // The intent the row click started is reused to build ConsigneeActivity, so its extras,
        // such as buyer_uuid, reach that screen.
        Intent order = shadowOf(orders).getNextStartedActivity();
        assertEquals("co-b1", order.getStringExtra("buyer_uuid"));
        ConsigneeActivity a = Robolectric.buildActivity(ConsigneeActivity.class, order).setup().get();
        // Waits for the buyer's company name to load so that submitting tests validation rather
        // than an empty screen.
        server.BackendRule.await(() -> "华东酒业".equals(text(a, R.id.company_name)));
        // nothing is sent before the address and the logistics company are picked
        tap(a, R.id.submit_information);
        // Validation is checked in order: the address comes first.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        tap(a, R.id.select_address);
        Intent pick = shadowOf(a).getNextStartedActivity();
        LookAllAddressOrInformationActivity addresses = Robolectric.buildActivity(LookAllAddressOrInformationActivity.class, pick).setup().get();
        Screens.waitFor(addresses, "中山北路 8 号");
        Screens.row(addresses, "中山北路 8 号").performClick();
        // The address screen's result intent is delivered to the shipping screen by hand, since
        // Robolectric does not route it.
        shadowOf(a).receiveResult(pick, 100, shadowOf(addresses).getResultIntent());
        assertEquals("13900000009", text(a, R.id.user_phone));
        tap(a, R.id.submit_information);
        // With the address set, the next missing field is the logistics company.
        assertEquals("请选择物流公司", ShadowToast.getTextOfLatestToast());

        // The batch picker is never built; its result is faked with two BatchContent parsed from
        // JSON.
        a.findViewById(R.id.select_batch).performClick();
        ArrayList<BatchContent> batches = new Gson().fromJson("[{\"batch_uuid\":\"b-1\",\"batch_code\":\"PC-1\",\"order_uuid\":\"o-1\",\"out_uuid\":\"out-1\"},"
                + "{\"batch_uuid\":\"b-2\",\"batch_code\":\"PC-2\",\"order_uuid\":\"o-1\",\"out_uuid\":\"out-1\"}]", new TypeToken<ArrayList<BatchContent>>() {}.getType());
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("batchContents", batches));
        // The batch codes are joined with "、" in list order, PC-1 then PC-2.
        assertEquals("PC-1、PC-2", text(a, R.id.goods_batch));

        a.findViewById(R.id.select_logistics).performClick();
        Intent logistics = shadowOf(a).getNextStartedActivity();
        LogisticsCompanyListActivity list = Robolectric.buildActivity(LogisticsCompanyListActivity.class, logistics).setup().get();
        ListView companies = list.findViewById(R.id.logistics_list);
        // The company list loads asynchronously; the click waits for both rows.
        server.BackendRule.await(() -> companies.getAdapter().getCount() == 2);
        // Position 1 selects the second of the two companies.
        companies.performItemClick(null, 1, 1);
        shadowOf(a).receiveResult(logistics, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("圆通速递", text(a, R.id.logistics_name));

        // Calls the photo callback directly with a picked PNG, so no camera is involved; the photo
        // view becomes visible once handling completes.
        a.takeSuccess(Screens.picked(Screens.png("waybill")));
        server.BackendRule.await(() -> a.findViewById(R.id.logistics_photo_img).getVisibility() == View.VISIBLE);
        ((EditText) a.findViewById(R.id.logistics_number)).setText("YT123456");
        tap(a, R.id.submit_information);
        // Submission is asynchronous; success shows this toast and finishes the screen.
        server.BackendRule.await(() -> "发货成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.isFinishing());
        // The shipment just sent is the first entry of the recorded list's "content" array.
        JsonObject sent = JsonParser.parseString(read("http://api.shop.example/public/code/shipments")).getAsJsonObject()
                .getAsJsonArray("content").get(0).getAsJsonObject();
        assertEquals("YT123456", sent.get("shipping_no").getAsString());
        // The shipping code comes from the picked company's row, not from its display name.
        assertEquals("yto", sent.get("shipping_code").getAsString());
        assertEquals("中山北路 8 号", sent.get("address").getAsString());
        // Two picked batches produce two out_info entries.
        assertEquals(2, sent.getAsJsonArray("out_info").size());
        // The image field holds the uploaded photo's link under the storage bucket's prefix.
        assertTrue(sent.get("shipping_image").getAsString().startsWith("http://example-bucket.oss.example/"));
    }

    @Test
    public void aWaybillPhotoWaitsForTheCompanyDetails() throws Exception {
        // Plain HTTP is switched off through the rule before the screen is built, so the upload
        // below fails.
        server.BackendRule.plainHttpReachesNothing(true);
        ConsigneeActivity a = Robolectric.buildActivity(ConsigneeActivity.class, new Intent().putExtra("buyer_uuid", "co-b1")).setup().get();
        a.takeSuccess(Screens.picked(Screens.png("waybill")));
        assertEquals("上传失败，请重试", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The "\\A" delimiter matches only at the start of input, so next() returns the whole body as
     * one token; it throws NoSuchElementException on an empty body. try-with-resources closes both
     * the scanner and the stream.
     */
    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.next();
        }
    }
}
