/*
 * Drives the product screens under Robolectric against a test backend: the product list, its
 * details, the settings screen, product and company channels, channel prices and e-shop price
 * sources. Each screen is built from the intent the previous screen started, and picker results
 * are handed back with receiveResult, so a test walks the same path a user would. Saved changes
 * are read back by reopening screens within the same test, for example the case size set in one
 * settings visit is asserted on the next. The helpers details, open, more, configure, choose,
 * price and pickChannel chain these steps, and price and pickChannel share PRICES for the field
 * order.
 */
package com.example.jswcrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.base_library.sql.ChannelContent;
import com.example.jswcrm.json.product.ProductDetails;
import com.example.jswcrm.json.product.ProductListContentContent;
import com.example.jswcrm.ui.AddCompanyChannelActivity;
import com.example.jswcrm.ui.ConfigECommerceActivity;
import com.example.jswcrm.ui.ProductDetailsActivity;
import com.example.jswcrm.ui.ProductDetailsMoreSettingActivity;
import com.example.jswcrm.ui.ProductListActivity;
import com.example.jswcrm.ui.ProductPriceSettingActivity;
import com.example.jswcrm.ui.SettingCompanyChannelActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The company's products: list, details with e-shop prices, settings, channels and channel prices. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {
    /**
     * Each test gets this backend; its requests() log is checked for method-and-path entries after
     * the screens save.
     */
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    /**
     * Runs before every test, so each screen starts from a signed-in session.
     */
    @Before
    public void signedIn() throws ReflectiveOperationException {
        Crm.signIn();
    }

    /**
     * Builds the product list with type "1" and waits for its two rows. It asserts the first row's
     * name, price text and visible QR icon, and that the second row has no QR icon, then opens the
     * first row's details. Several tests use it as their starting point, so these checks also pin
     * the state those tests build on.
     */
    private ProductDetailsActivity details() throws Exception {
        ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, new Intent().putExtra("type", "1")).setup().get();
        RecyclerView rows = list.findViewById(R.id.product_list);
        // The rows arrive after the backend answers, so the count is awaited rather than read at
        // once.
        Crm.await(() -> Crm.count(rows) == 2);
        Crm.rows(rows);
        View first = Crm.row(rows, 0);
        assertEquals("窖藏五年", ((TextView) first.findViewById(R.id.product_list_item_name)).getText().toString());
        assertEquals("价格：468.0", ((TextView) first.findViewById(R.id.product_list_item_money)).getText().toString());
        // Only the first product shows the QR icon here; the case-size test later turns it off
        // through the code setting and checks the icon is gone.
        assertEquals(View.VISIBLE, first.findViewById(R.id.productQRcode).getVisibility());
        assertEquals(View.GONE, Crm.row(rows, 1).findViewById(R.id.productQRcode).getVisibility());
        return open(list, first);
    }

    /**
     * Taps the row, checks that the started intent targets the details screen, and builds that
     * screen from the same intent so its extras carry the product. The title fills only after
     * loading, so a non-empty title marks the screen as ready.
     */
    private static ProductDetailsActivity open(ProductListActivity list, View row) throws Exception {
        Crm.tap(row);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), open.getComponent().getClassName());
        ProductDetailsActivity details = Robolectric.buildActivity(ProductDetailsActivity.class, open).setup().get();
        TextView title = details.findViewById(R.id.product_details_title);
        Crm.await(() -> title.getText().length() > 0);
        return details;
    }

    @Test
    public void productListOpensDetailsWithItsTabsAndItsEShopPrices() throws Exception {
        ProductDetailsActivity details = details();
        assertEquals("窖藏五年", ((TextView) details.findViewById(R.id.product_details_title)).getText().toString());
        assertEquals("￥468", ((TextView) details.findViewById(R.id.product_details_Price)).getText().toString());
        // The details screen has four tabs; the third one (index 2) holds the e-shop prices.
        assertEquals(4, ((TabLayout) details.findViewById(R.id.product_details_tabs)).getTabCount());
        ViewPager pager = details.findViewById(R.id.viewpager);
        // Idling the main looper after the page switch lets the pager create that page's fragment
        // view before getItem(2).getView() is read.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView prices = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.parameter_list);
        // Two e-shop price rows are expected, loaded by a GET for product P-1's e-shop prices.
        Crm.await(() -> Crm.count(prices) == 2);
        assertTrue(backend.requests().contains("GET 203.0.113.10_37777/api/products/eshop/P-1"));

        // The settings button starts its screen for a result, so the intent is read from
        // getNextStartedActivityForResult.
        details.findViewById(R.id.product_details_sc).performClick();
        Intent more = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(ProductDetailsMoreSettingActivity.class.getName(), more.getComponent().getClassName());
    }

    /**
     * Opens the settings screen from a details screen by clicking its settings button and building
     * the activity from the intent started for result.
     */
    private static ProductDetailsMoreSettingActivity more(ProductDetailsActivity details) {
        details.findViewById(R.id.product_details_sc).performClick();
        return Robolectric.buildActivity(ProductDetailsMoreSettingActivity.class,
                shadowOf(details).getNextStartedActivityForResult().intent).setup().get();
    }

    /** Picks a case size on the wheel, then leaves the settings, which sends them when they changed. */
    private static void configure(ProductDetailsMoreSettingActivity more, int spec) throws Exception {
        // Tapping the specification row opens a dialog whose content's first child holds the
        // confirm button at child 0 and the NumberPicker at child 1.
        Crm.tap(more.findViewById(R.id.setting_product_specifications));
        ViewGroup wheel = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((NumberPicker) wheel.getChildAt(1)).setValue(spec - 1);
        wheel.getChildAt(0).performClick();
        // Back on the settings screen sends the changed settings and finishes it; the test waits
        // for finishing and then expects the "配置已更改" toast.
        more.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Crm.await(more::isFinishing);
        assertEquals("配置已更改", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aProductsCaseSizeAndCodeSettingAreKeptWhereTheListAndItsSettingsShowThem() throws Exception {
        // The first product starts with case size 6; after it is set to 10, a fresh details and
        // settings pair shows 10, which shows the value was stored rather than kept only on the
        // screen.
        ProductDetailsMoreSettingActivity more = more(details());
        assertEquals("6", ((TextView) more.findViewById(R.id.product_specifications)).getText().toString());
        configure(more, 10);

        more = more(details());
        assertEquals("10", ((TextView) more.findViewById(R.id.product_specifications)).getText().toString());
        // Clicking product_code flips the code setting in the same save as the case size of 3; the
        // list then hides the first row's QR icon.
        more.findViewById(R.id.product_code).performClick();
        configure(more, 3);

        ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, new Intent().putExtra("type", "1")).setup().get();
        RecyclerView rows = list.findViewById(R.id.product_list);
        Crm.await(() -> Crm.count(rows) == 2);
        assertEquals(View.GONE, Crm.row(rows, 0).findViewById(R.id.productQRcode).getVisibility());
        more = more(open(list, Crm.row(rows, 0)));
        assertEquals("3", ((TextView) more.findViewById(R.id.product_specifications)).getText().toString());
    }

    /**
     * Builds settings extras straight from JSON, so the settings and price screens open without
     * going through the list: product P-1, channel wine, case size 6, QR enabled.
     */
    private static Intent settings() {
        return new Intent().putExtra("details", new com.google.gson.Gson().fromJson(
                "{\"content\":{\"goods_id\":11,\"goods_code\":\"P-1\",\"goods_name\":\"窖藏五年\"}}", ProductDetails.class))
                .putExtra("productContent", new com.google.gson.Gson().fromJson(
                        "{\"productCode\":\"P-1\",\"code\":\"P-1\",\"channel\":\"wine\",\"spec\":6,\"enableQrcode\":true}", ProductListContentContent.class));
    }

    /** 添加 on a channel list: the picker of all three channels, with the given rows picked. */
    private static AddCompanyChannelActivity choose(SettingCompanyChannelActivity channels, int... rows) throws Exception {
        // Opens the channel picker from a channel list, waits for all three channels and clicks
        // the given rows; the caller confirms, so it can first check the picker's label.
        Crm.tap(channels.findViewById(R.id.channel_add));
        AddCompanyChannelActivity picker = Robolectric.buildActivity(AddCompanyChannelActivity.class,
                shadowOf(channels).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView all = picker.findViewById(R.id.person_xRecyclerView);
        Crm.await(() -> Crm.count(all) == 3);
        Crm.rows(all);
        for (int row : rows) {
            Crm.row(all, row).performClick();
        }
        return picker;
    }

    @Test
    public void productChannelsArePickedAndSaved() throws Exception {
        ProductDetailsMoreSettingActivity more = Robolectric.buildActivity(ProductDetailsMoreSettingActivity.class, settings()).setup().get();
        assertEquals("6", ((TextView) more.findViewById(R.id.product_specifications)).getText().toString());
        Crm.tap(more.findViewById(R.id.setting_product_channel));
        Intent open = shadowOf(more).getNextStartedActivityForResult().intent;
        SettingCompanyChannelActivity channels = Robolectric.buildActivity(SettingCompanyChannelActivity.class, open).setup().get();

        AddCompanyChannelActivity picker = choose(channels, 0, 2);
        Intent pick = picker.getIntent();
        // The picker opened for a product's channels carries type "3".
        assertEquals("3", pick.getStringExtra("type"));
        // The confirm label counts the picks: rows 0 and 2 picked give "确定(2)".
        assertEquals("确定(2)", ((TextView) picker.findViewById(R.id.determine)).getText().toString());
        picker.findViewById(R.id.determine).performClick();
        // Confirming sets result code 101 and a "cLIst" extra holding one entry per picked row.
        assertEquals(101, shadowOf(picker).getResultCode());
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals(2, ((ArrayList<?>) picked.getSerializableExtra("cLIst")).size());

        // Feeding the picker's result back fills the channel list with the two picks, which submit
        // then posts to the product's channels path.
        shadowOf(channels).receiveResult(pick, 101, picked);
        RecyclerView chosen = channels.findViewById(R.id.channel_list);
        assertEquals(2, Crm.count(chosen));
        Crm.tap(channels.findViewById(R.id.channel_submit));
        Crm.await(channels::isFinishing);
        assertEquals("渠道已保存", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests().contains("POST 203.0.113.10_37777/api/products/P-1/channels"));

        // The price screen's channel picker offers only the product's saved channels: of three
        // channels, picks 0 and 2 become rows 0 and 1, so row 1 is "商超".
        ProductPriceSettingActivity price = Robolectric.buildActivity(ProductPriceSettingActivity.class, settings()).setup().get();
        Crm.tap(price.findViewById(R.id.setting_product_channelName));
        AddCompanyChannelActivity forPrice = Robolectric.buildActivity(AddCompanyChannelActivity.class,
                shadowOf(price).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView offered = forPrice.findViewById(R.id.person_xRecyclerView);
        Crm.await(() -> Crm.count(offered) == 2);
        assertEquals("商超", ((TextView) Crm.row(offered, 1).findViewById(R.id.channel_item_name)).getText().toString());
    }

    @Test
    public void companyChannelsArePickedFromAllAndOfferedForProducts() throws Exception {
        // The company channel list with type "1" keeps only channel row 1 of three. After it is
        // saved, a picker with type "3" lists just that one, "酒店".
        SettingCompanyChannelActivity channels = Robolectric.buildActivity(SettingCompanyChannelActivity.class, new Intent().putExtra("type", "1")).setup().get();
        Crm.tap(channels.findViewById(R.id.channel_add));
        Intent pick = shadowOf(channels).getNextStartedActivityForResult().intent;
        AddCompanyChannelActivity picker = Robolectric.buildActivity(AddCompanyChannelActivity.class, pick).setup().get();
        RecyclerView all = picker.findViewById(R.id.person_xRecyclerView);
        Crm.await(() -> Crm.count(all) == 3);
        Crm.rows(all);
        Crm.row(all, 1).performClick();
        picker.findViewById(R.id.determine).performClick();
        // 101 is passed as the result code directly; it is the code the picker was shown to set in
        // the product channel test.
        shadowOf(channels).receiveResult(pick, 101, shadowOf(picker).getResultIntent());
        Crm.tap(channels.findViewById(R.id.channel_submit));
        Crm.await(channels::isFinishing);

        AddCompanyChannelActivity offered = Robolectric.buildActivity(AddCompanyChannelActivity.class, new Intent().putExtra("type", "3")).setup().get();
        RecyclerView rows = offered.findViewById(R.id.person_xRecyclerView);
        Crm.await(() -> Crm.count(rows) == 1);
        assertEquals("酒店", ((TextView) Crm.row(rows, 0).findViewById(R.id.channel_item_name)).getText().toString());
    }

    /** The nine price fields of 渠道价格, in the order the screen asks for them. */
    private static final int[] PRICES = {R.id.manufactor_productPrice, R.id.manufactor_productPrice_min, R.id.manufactor_productPrice_max,
            R.id.firstClient_productPrice, R.id.firstClient_productPrice_min, R.id.firstClient_productPrice_max,
            R.id.secondClient_productPrice, R.id.secondClient_productPrice_min, R.id.secondClient_productPrice_max};

    /**
     * Save checks the fields in PRICES order and names the first empty one. Empty, it asks for the
     * factory price. With the first eight filled as 400, 390, … 330, it asks for the ninth. With
     * all nine filled, it asks for a channel.
     */
    @Test
    public void channelPricesNeedEveryFieldThenAreSavedForTheChosenChannel() throws Exception {
        ProductPriceSettingActivity price = Robolectric.buildActivity(ProductPriceSettingActivity.class, settings()).setup().get();
        price.findViewById(R.id.product_price_save).performClick();
        assertEquals("请输入出厂价", ShadowToast.getTextOfLatestToast());
        // Stops one field short, leaving PRICES[8] empty on purpose for the second check.
        for (int i = 0; i < PRICES.length - 1; i++) {
            ((EditText) price.findViewById(PRICES[i])).setText(String.valueOf(400 - i * 10));
        }
        price.findViewById(R.id.product_price_save).performClick();
        assertEquals("请输入二级客户最高出货价", ShadowToast.getTextOfLatestToast());
        ((EditText) price.findViewById(PRICES[8])).setText("330");
        price.findViewById(R.id.product_price_save).performClick();
        assertEquals("请选择渠道", ShadowToast.getTextOfLatestToast());

        // The settings() product offers a single channel, "烟酒店", so the count returned is 1.
        assertEquals(1, pickChannel(price, 0));
        assertEquals("烟酒店", ((TextView) price.findViewById(R.id.product_channelName)).getText().toString());

        price.findViewById(R.id.product_price_save).performClick();
        Crm.await(price::isFinishing);
        assertEquals("价格已保存", ShadowToast.getTextOfLatestToast());
        // Saving posts to the products path, and the list then shows the factory price 400 as
        // "价格：400.0".
        assertTrue(backend.requests().contains("POST 203.0.113.10_37777/api/products"));

        ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, new Intent().putExtra("type", "1")).setup().get();
        RecyclerView rows = list.findViewById(R.id.product_list);
        Crm.await(() -> Crm.count(rows) == 2);
        assertEquals("价格：400.0", ((TextView) Crm.row(rows, 0).findViewById(R.id.product_list_item_money)).getText().toString());
    }

    /** 渠道价格 from the settings: every price from the factory price down, for the product's channel at row, then 保存. */
    private static void price(ProductDetailsMoreSettingActivity more, int row, int factory) throws Exception {
        Crm.tap(more.findViewById(R.id.setting_product_price));
        ProductPriceSettingActivity price = Robolectric.buildActivity(ProductPriceSettingActivity.class,
                shadowOf(more).getNextStartedActivityForResult().intent).setup().get();
        for (int i = 0; i < PRICES.length; i++) {
            ((EditText) price.findViewById(PRICES[i])).setText(String.valueOf(factory - i * 10));
        }
        pickChannel(price, row);
        price.findViewById(R.id.product_price_save).performClick();
        Crm.await(price::isFinishing);
        assertEquals("价格已保存", ShadowToast.getTextOfLatestToast());
    }

    /** 渠道 on the price screen: the product's channels offered, the one at row picked; gives how many were offered. */
    private static int pickChannel(ProductPriceSettingActivity price, int row) throws Exception {
        // Unlike choose, no confirm button is clicked; the row click alone sets the picker result
        // that is handed back to the price screen.
        Crm.tap(price.findViewById(R.id.setting_product_channelName));
        Intent pick = shadowOf(price).getNextStartedActivityForResult().intent;
        AddCompanyChannelActivity picker = Robolectric.buildActivity(AddCompanyChannelActivity.class, pick).setup().get();
        RecyclerView offered = picker.findViewById(R.id.person_xRecyclerView);
        // Waits until the row to click exists, so the count is then at least row plus one.
        Crm.await(() -> Crm.count(offered) > row);
        Crm.row(offered, row).performClick();
        shadowOf(price).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return Crm.count(offered);
    }

    /**
     * Saves product channels 0 and 2, prices the second one (row 1) at 300 and the first at 400.
     * The list still shows 400.0 and the category "分类：白酒", so a price for another channel leaves
     * the listed price and category alone.
     */
    @Test
    public void aPriceForASecondChannelLeavesTheProductsChannelAndCategory() throws Exception {
        ProductDetailsMoreSettingActivity more = more(details());
        Crm.tap(more.findViewById(R.id.setting_product_channel));
        SettingCompanyChannelActivity channels = Robolectric.buildActivity(SettingCompanyChannelActivity.class,
                shadowOf(more).getNextStartedActivityForResult().intent).setup().get();
        AddCompanyChannelActivity picker = choose(channels, 0, 2);
        picker.findViewById(R.id.determine).performClick();
        shadowOf(channels).receiveResult(picker.getIntent(), 101, shadowOf(picker).getResultIntent());
        Crm.tap(channels.findViewById(R.id.channel_submit));
        Crm.await(channels::isFinishing);
        price(more, 1, 300);

        more = more(details());
        // The case size is still 6 after the channel and price saves.
        assertEquals("6", ((TextView) more.findViewById(R.id.product_specifications)).getText().toString());
        price(more, 0, 400);
        ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, new Intent().putExtra("type", "1")).setup().get();
        RecyclerView rows = list.findViewById(R.id.product_list);
        Crm.await(() -> Crm.count(rows) == 2);
        assertEquals("价格：400.0", ((TextView) Crm.row(rows, 0).findViewById(R.id.product_list_item_money)).getText().toString());
        assertEquals("分类：白酒", ((TextView) Crm.row(rows, 0).findViewById(R.id.product_list_item_type)).getText().toString());
    }

    /**
     * The second product opens with its own title and case size 12.
     */
    @Test
    public void theSecondProductOpensItsDetailsSettingsAndRebate() throws Exception {
        ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, new Intent().putExtra("type", "1")).setup().get();
        RecyclerView rows = list.findViewById(R.id.product_list);
        Crm.await(() -> Crm.count(rows) == 2);
        ProductDetailsActivity details = open(list, Crm.row(rows, 1));
        assertEquals("干红 750ml", ((TextView) details.findViewById(R.id.product_details_title)).getText().toString());
        ProductDetailsMoreSettingActivity more = more(details);
        assertEquals("12", ((TextView) more.findViewById(R.id.product_specifications)).getText().toString());
        Crm.tap(more.findViewById(R.id.positioning_rebate));
        // The rebate screen is started without a result, carrying the product code P-2 and its
        // channel "hotel".
        Intent rebate = shadowOf(more).getNextStartedActivity();
        assertEquals("P-2", rebate.getStringExtra("lib_goods_code"));
        assertEquals("hotel", rebate.getStringExtra("channel"));
    }

    /**
     * Opens the e-shop price sources from the settings screen and expects two shop rows. The first
     * is titled "设置…", shows code 468 and has its inner llContent visible; the second's is hidden.
     */
    @Test
    public void eShopPriceSourcesListTheServersShops() throws Exception {
        ProductDetailsMoreSettingActivity more = Robolectric.buildActivity(ProductDetailsMoreSettingActivity.class, settings()).setup().get();
        Crm.tap(more.findViewById(R.id.configECommerce));
        Intent open = shadowOf(more).getNextStartedActivityForResult().intent;
        ConfigECommerceActivity shops = Robolectric.buildActivity(ConfigECommerceActivity.class, open).setup().get();
        LinearLayout rows = shops.findViewById(R.id.llContent);
        Crm.await(() -> rows.getChildCount() == 2);
        View suning = Crm.row(rows, 0);
        assertEquals("设置苏宁易购", ((TextView) suning.findViewById(R.id.tvSettitle)).getText().toString());
        assertEquals("468", ((TextView) suning.findViewById(R.id.tvCode)).getText().toString());
        // findViewById on the row finds the row's own llContent, not the screen container with the
        // same id.
        assertEquals(View.VISIBLE, suning.findViewById(R.id.llContent).getVisibility());
        assertEquals(View.GONE, Crm.row(rows, 1).findViewById(R.id.llContent).getVisibility());
    }
}
