/*
 * Opens a product's location rebate configuration from its more-settings screen and checks the
 * loaded amounts, then changes amounts through the amount-entry screen and saves. After each save
 * it opens the same intent again to check that amounts and section visibility are read back.
 * Sign-in is a token placed directly in the MyToken singleton before each test. Robolectric does
 * not deliver results between activities, so setMoney hands the amount screen's result back with
 * receiveResult.
 */
package com.example.cloudlibrary.ui;

import static com.example.lovec.vintners.ui.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.base_library.token.MyToken;
import com.example.cloudlibrary.R;
import com.example.jswcrm.json.product.ProductDetails;
import com.example.jswcrm.json.product.ProductListContentContent;
import com.example.jswcrm.ui.ProductDetailsMoreSettingActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** A product's location rebate: the stored amounts shown, changed, saved and shown again on reopening. */
@RunWith(RobolectricTestRunner.class)
public class LocationRebateTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Before
    public void signedIn() throws Exception {
        // Sets a single access_token entry before each test, so requests go out as a signed-in
        // user.
        MyToken.getInstance().setMapToken(Collections.singletonMap("access_token", "tok-13800000002"));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theRebateOfAProductIsShownChangedAndSaved() throws Exception {
        // Both extras are Gson-parsed from small JSON objects holding the product's id, code,
        // name, channel and spec.
        Intent product = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsMoreSettingActivity.class)
                .putExtra("details", new Gson().fromJson("{\"content\":{\"goods_id\":11,\"goods_code\":\"P-1\",\"goods_name\":\"窖藏五年\"}}", ProductDetails.class))
                .putExtra("productContent", new Gson().fromJson("{\"productCode\":\"P-1\",\"code\":\"P-1\",\"channel\":\"wine\",\"spec\":6,\"enableQrcode\":true}", ProductListContentContent.class));
        ProductDetailsMoreSettingActivity more = Robolectric.buildActivity(ProductDetailsMoreSettingActivity.class, product).setup().get();
        // Tapping the positioning-rebate entry starts the rebate screen; its intent is taken next
        // to build that screen.
        tap(more.findViewById(com.example.jswcrm.R.id.positioning_rebate));
        final LocationRebateConfigurationActivity rebate = Robolectric.buildActivity(LocationRebateConfigurationActivity.class,
                shadowOf(more).getNextStartedActivity()).setup().get();
        // The stored amounts load asynchronously; consumer 5.00 marks them as shown. The
        // distributor section starts hidden.
        server.BackendRule.await(() -> "5.00".equals(text(rebate, R.id.consumer_money1)));
        assertEquals("1.00", text(rebate, R.id.terminal_money2));
        assertEquals(View.GONE, rebate.findViewById(R.id.distributor_ll).getVisibility());

        setMoney(rebate, R.id.terminal_setting_money1, "2.50");
        assertEquals("2.50", text(rebate, R.id.terminal_money1));
        // Opening the amount screen again and cancelling with no data must leave 2.50 in place.
        tap(rebate.findViewById(R.id.terminal_setting_money1));
        shadowOf(rebate).receiveResult(shadowOf(rebate).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals("2.50", text(rebate, R.id.terminal_money1));
        save(rebate);
        // The save is recorded by the backend rule as a POST to cost_config.
        assertTrue(backend.requests().contains("POST api.service.example/public/code/cost_config"));

        // A fresh screen proves 2.50 was stored and not just kept in the old screen's views.
        LocationRebateConfigurationActivity again = reopen(rebate);
        assertEquals("2.50", text(again, R.id.terminal_money1));
        assertEquals("1.00", text(again, R.id.terminal_money2));
        assertEquals(View.GONE, again.findViewById(R.id.distributor_ll).getVisibility());
        // Switches the distributor section on and the consumer section off before setting a
        // distributor amount.
        again.findViewById(R.id.distributor_tb).performClick();
        again.findViewById(R.id.consumer_tb).performClick();
        setMoney(again, R.id.distributor_setting_money1, "8.00");
        save(again);

        // On the third opening the distributor section is visible with 8.00, the consumer section
        // is hidden and the earlier terminal amount is still there.
        LocationRebateConfigurationActivity third = reopen(again);
        assertEquals("8.00", text(third, R.id.distributor_money1));
        assertEquals(View.VISIBLE, third.findViewById(R.id.distributor_ll).getVisibility());
        assertEquals(View.GONE, third.findViewById(R.id.consumer_ll).getVisibility());
        assertEquals("2.50", text(third, R.id.terminal_money1));
    }

    /** Asks the amount screen for one amount, once with none, and hands it back. */
    private static void setMoney(LocationRebateConfigurationActivity rebate, int setting, String amount) throws Exception {
        // Tapping the setting starts the amount screen, whose intent is reused to deliver its
        // result.
        tap(rebate.findViewById(setting));
        Intent ask = shadowOf(rebate).getNextStartedActivity();
        LocationRebateConfigurationMoneyActivity money = Robolectric.buildActivity(LocationRebateConfigurationMoneyActivity.class, ask).setup().get();
        money.findViewById(R.id.rebate_money_submit).performClick();
        // An empty submit only shows the toast, so the same amount screen takes the value next.
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        ((EditText) money.findViewById(R.id.rebate_money)).setText(amount);
        money.findViewById(R.id.rebate_money_submit).performClick();
        // Forwards the amount screen's own result code and intent, whatever they are.
        shadowOf(rebate).receiveResult(ask, shadowOf(money).getResultCode(), shadowOf(money).getResultIntent());
    }

    /**
     * The select_person button saves; the screen finishes on success, and the toast is read
     * afterwards.
     */
    private static void save(LocationRebateConfigurationActivity rebate) throws Exception {
        tap(rebate.findViewById(R.id.select_person));
        server.BackendRule.await(rebate::isFinishing);
        assertEquals("返利设置成功", ShadowToast.getTextOfLatestToast());
    }

    /** The same screen opened again: it reads the configuration back. */
    private static LocationRebateConfigurationActivity reopen(LocationRebateConfigurationActivity rebate) throws Exception {
        // Reusing the old screen's intent keeps the same product extras.
        LocationRebateConfigurationActivity again = Robolectric.buildActivity(LocationRebateConfigurationActivity.class, rebate.getIntent()).setup().get();
        // An empty terminal amount means the configuration has not loaded yet.
        server.BackendRule.await(() -> text(again, R.id.terminal_money1).length() > 0);
        return again;
    }
}
