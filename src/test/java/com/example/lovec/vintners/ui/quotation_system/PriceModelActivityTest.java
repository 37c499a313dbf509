/*
 * Exercises the quote system from its verification gate into PriceModelActivity_ and its tabs,
 * with BackendRule answering and logging requests. Before each test, the same access token is put
 * into both MyToken's map and the Token_ preferences, a Baidu location fix is pinned, and
 * LocationHelper is started. FragmentPriceSquare's static instance is then cleared, so no test
 * sees a fragment left behind by another. open() passes gate(1) and builds the screen from the
 * intent the gate started. Tests wait with Tabs.waitFor for texts that arrive after requests
 * answer, then assert on the shown texts or on the logged request lines.
 */
package com.example.lovec.vintners.ui.quotation_system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.example.base_library.authority.authent.AuthenticationResult;
import com.example.base_library.authority.authent.GetAuthenticationResult;
import com.example.base_library.token.MyToken;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.Condition;
import com.example.lovec.vintners.frament.Tabs;
import com.example.lovec.vintners.frament.quotation_system.FragmentMySetting;
import com.example.lovec.vintners.frament.quotation_system.FragmentPriceSquare;
import com.example.lovec.vintners.myinterface.Token_;
import com.example.lovec.vintners.tool.LocationHelper;
import com.example.lovec.vintners.ui.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The quote system: the verification gate, then the price square and the other three tabs. */
@RunWith(RobolectricTestRunner.class)
public class PriceModelActivityTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Before
    public void signedInAndLocated() throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", "tok-13800000001");
        // The same token goes into both MyToken's in-memory map and the Token_ preferences, so
        // code reading either one finds it.
        MyToken.getInstance().setMapToken(map);
        new Token_(RuntimeEnvironment.getApplication()).edit().accessToken().put("tok-13800000001").apply();
        BDLocation fix = new BDLocation();
        fix.setCity("烟台市");
        fix.setLatitude(37.54);
        fix.setLongitude(121.39);
        // Pins this fix in LocationClient; its coordinates come back in the request check
        // "location=121.39,37.54", with longitude first.
        LocationClient.setLocation(fix);
        // the splash screen starts the location service (ActivityLoding)
        LocationHelper.getInstance().init(RuntimeEnvironment.getApplication()).start();
        // Runs whatever starting the location service posted to the main looper, before any screen
        // opens.
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentPriceSquare keeps a private static instance. Setting it to null by reflection
        // makes each test build a fresh square, instead of reusing one from an earlier test in the
        // same JVM.
        Field square = FragmentPriceSquare.class.getDeclaredField("instance");
        square.setAccessible(true);
        square.set(null, null);
    }

    /**
     * Builds the verification gate with an int "status" extra; the tests use 0, 1, 2 and 3.
     */
    private static ActivityQuotationSystemAuthentication_ gate(int status) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityQuotationSystemAuthentication_.class).putExtra("status", status);
        return Robolectric.buildActivity(ActivityQuotationSystemAuthentication_.class, intent).setup().get();
    }

    /**
     * Passes the gate with status 1 and checks that it started PriceModelActivity_ and finished
     * itself. It then builds the quote screen from that exact intent, so any extras the gate set
     * carry over.
     */
    private static PriceModelActivity_ open() {
        ActivityQuotationSystemAuthentication_ gate = gate(1);
        Intent next = shadowOf(gate).getNextStartedActivity();
        assertEquals(PriceModelActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue(gate.isFinishing());
        return Robolectric.buildActivity(PriceModelActivity_.class, next).setup().get();
    }

    @Test
    public void verifiedMerchantSeesNearbyQuotesAndInquiries() throws Exception {
        PriceModelActivity_ screen = open();
        // Polls until the fix's city and both company names are on screen. The returned list is
        // asserted afterwards, so a timeout fails with whatever was shown.
        List<String> shown = Tabs.waitFor(screen, "烟台市", "青岛酒业", "济南酒店");
        assertTrue(shown.toString(), shown.contains("青岛酒业") && shown.contains("济南酒店"));
        // The log must hold a query on geotable_id=150961 and a local search around the fix.
        assertTrue(backend.requests().toString(), backend.requests().stream().anyMatch(r -> r.contains("geotable_id=150961")));
        assertTrue(backend.requests().toString(), backend.requests().stream().anyMatch(r -> r.contains("local?location=121.39,37.54")));
    }

    @Test
    public void aQuoteRowOpensItsProductBoxWithTheDistanceFromTheFix() throws Exception {
        PriceModelActivity_ screen = open();
        Tabs.waitFor(screen, "长城干红 750ml");
        assertTrue(ProductSearchActivityTest.click(screen.getWindow().getDecorView(), "长城干红 750ml"));
        ArrayList<View> found = new ArrayList<>();
        // The product box is the latest dialog; exactly one view in it must carry the distance
        // text "[1.4km]".
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, "[1.4km]", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    @Test
    public void theTabbedFilterOpensFromThePriceSquareAndItsSortOrdersTheLists() throws Exception {
        // Built directly, without the gate, and kept as a controller so that pause and resume can
        // be driven later.
        ActivityController<PriceModelActivity_> square = Robolectric.buildActivity(PriceModelActivity_.class).setup();
        Tabs.waitFor(square.get(), "长城干红 750ml");
        square.get().findViewById(R.id.price_square_extra).performClick();
        // The filter is only started here, not run; its result is stood in for below by writing
        // the conditions into MyApplication.
        assertEquals(PriceSquareFilterActivity.class.getName(), shadowOf(square.get()).getNextStartedActivity().getComponent().getClassName());
        ArrayList<Condition> cheapest = new ArrayList<>();
        // Matches the "3:价格最低@1" condition the filter test expects after picking that sort.
        cheapest.add(new Condition(3, "价格最低", 1));
        ((MyApplication) square.get().getApplication()).setConditions(cheapest);
        // The pause and resume cycle is the trigger under test: afterwards both tables must be
        // queried again with sortby=price:1.
        square.pause().resume();
        // The predicate form of waitFor polls until both sorted queries are logged. The two
        // asserts after it repeat the checks, so a timeout fails there with a clear message.
        Tabs.waitFor(square.get(), shown -> AddressActivityTest.requested(backend, "geotable_id=151690&q=''&sortby=price:1")
                && AddressActivityTest.requested(backend, "geotable_id=150961&q=''&sortby=price:1"));
        assertTrue(AddressActivityTest.requested(backend, "geotable_id=151690&q=''&sortby=price:1"));
        assertTrue(AddressActivityTest.requested(backend, "geotable_id=150961&q=''&sortby=price:1"));
    }

    @Test
    public void aProductChosenInTheFilterNarrowsTheQuotesToIt() throws Exception {
        ArrayList<Condition> product = new ArrayList<>();
        // A type-0 product condition is set before the screen opens. Only that product's ¥99 quote
        // may show, not the other product's ¥268.
        product.add(new Condition(0, "长城干红 750ml", 0));
        ((MyApplication) RuntimeEnvironment.getApplication()).setConditions(product);
        PriceModelActivity_ screen = open();
        List<String> shown = Tabs.waitFor(screen, "¥99");
        assertTrue(shown.toString(), shown.contains("¥99") && !shown.contains("¥268"));
    }

    @Test
    public void onlyStatusOneOpensTheQuoteSystem() {
        // Status 0 starts nothing and shows the waiting view. Status 2 shows the error view, and
        // its fail-reason link passes status on as the String "2". Status 3 offers registration,
        // which opens ActivitySubmitAuthentication_ with the String status "1".
        ActivityQuotationSystemAuthentication_ waiting = gate(0);
        assertEquals(null, shadowOf(waiting).getNextStartedActivity());
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.quotationsystemauthenticationWaitFor).getVisibility());
        ActivityQuotationSystemAuthentication_ failed = gate(2);
        assertEquals(View.VISIBLE, failed.findViewById(R.id.quotationsystemauthenticationError).getVisibility());
        failed.findViewById(R.id.offerauthenticationFailreason).performClick();
        assertEquals("2", shadowOf(failed).getNextStartedActivity().getStringExtra("status"));
        ActivityQuotationSystemAuthentication_ unregistered = gate(3);
        unregistered.findViewById(R.id.offerauthenticationRegister).performClick();
        Intent submit = shadowOf(unregistered).getNextStartedActivity();
        assertEquals(ActivitySubmitAuthentication_.class.getName(), submit.getComponent().getClassName());
        assertEquals("1", submit.getStringExtra("status"));
    }

    @Test
    public void followedProductsTabListsTheFollowList() throws Exception {
        PriceModelActivity_ screen = open();
        // qute_bottom_point switches to the followed-products tab.
        screen.findViewById(R.id.qute_bottom_point).performClick();
        List<String> shown = Tabs.waitFor(screen, "长城干红 750ml", "张裕解百纳干红 750ml");
        assertTrue(shown.toString(), shown.contains("长城干红 750ml"));
    }

    @Test
    public void recordsTabListsMyQuotesAndSettingsShowTheVerification() throws Exception {
        // Sets the verification result before opening, so the settings tab can show 已认证 and the
        // company name.
        GetAuthenticationResult.getInstance().setAuthenticationResult(new com.google.gson.Gson().fromJson(
                "{\"errCode\":0,\"content\":{\"status\":1,\"companyName\":\"烟台名酒行\"}}", AuthenticationResult.class));
        PriceModelActivity_ screen = open();
        screen.findViewById(R.id.qute_bottom_search).performClick();
        Tabs.waitFor(screen, "添加");
        // Polls up to 600 × 50 ms, about 30 s, for the quotations GET, because it may be logged
        // after the tab text has already shown.
        for (int i = 0; i < 600 && !backend.requests().contains("GET offer.vintner.example/api/sd/quotations"); i++) Thread.sleep(50);
        assertTrue(backend.requests().toString(), backend.requests().contains("GET offer.vintner.example/api/sd/quotations"));
        screen.findViewById(R.id.qute_bottom_set).performClick();
        List<String> shown = Tabs.waitFor(screen, "已认证");
        assertTrue(shown.toString(), shown.contains("已认证") && shown.contains("烟台名酒行"));
    }

    @Test
    public void messageListShowsTheSavedQuoteNotifications() throws Exception {
        // User uid 1 is set to match the saved message's uid "1".
        com.example.base_library.userInfo.UserInformation.getInstance().setUserInformationContent(new com.google.gson.Gson().fromJson(
                "{\"uid\":1}", com.example.base_library.userInfo.user.UserInformationContent.class));
        com.example.lovec.vintners.json.QuoteMessage pushed = new com.example.lovec.vintners.json.QuoteMessage();
        pushed.setId(1L);
        pushed.setUid("1");
        pushed.setProductName("张裕解百纳干红 750ml");
        pushed.setTips("50");
        // Saves the message through the app's ORMLite DatabaseHelper. createOrUpdate updates the
        // row with id 1 if it already exists rather than adding a second one.
        new com.example.lovec.vintners.sql.DatabaseHelper(RuntimeEnvironment.getApplication())
                .<com.j256.ormlite.dao.Dao<com.example.lovec.vintners.json.QuoteMessage, Integer>, com.example.lovec.vintners.json.QuoteMessage>getDao(
                        com.example.lovec.vintners.json.QuoteMessage.class).createOrUpdate(pushed);
        PriceModelActivity_ quotes = open();
        quotes.findViewById(R.id.qute_bottom_search).performClick();
        Tabs.waitFor(quotes, "消息");
        // On the records tab, search_price_extra opens ActivityMessageList_.
        quotes.findViewById(R.id.search_price_extra).performClick();
        Intent messages = shadowOf(quotes).getNextStartedActivity();
        assertEquals(ActivityMessageList_.class.getName(), messages.getComponent().getClassName());
        ActivityMessageList_ screen = Robolectric.buildActivity(ActivityMessageList_.class, messages).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // The row joins the product name and the tips with two spaces, so the expected text is
        // "张裕解百纳干红 750ml  50".
        screen.getWindow().getDecorView().findViewsWithText(found, "张裕解百纳干红 750ml  50", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        TextView inquiries = screen.findViewById(R.id.off_consulate_tv), offers = screen.findViewById(R.id.offer_qute_tv);
        android.support.v4.view.ViewPager pager = screen.findViewById(R.id.viewpager);
        // Tapping a header moves the pager and moves the white mark with it. The final
        // setCurrentItem(1) checks that the marks also follow a page change made on the pager
        // itself.
        inquiries.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("我的询价", inquiries.getText().toString());
        assertTrue(marked(inquiries) && !marked(offers));
        offers.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals("报价消息", offers.getText().toString());
        assertTrue(marked(offers) && !marked(inquiries));
        pager.setCurrentItem(1);
        assertTrue(marked(inquiries) && !marked(offers));
    }

    /** The tab carries the red mark: white text on red. */
    private static boolean marked(TextView tab) {
        // Only white is tested, so any other text color counts as unmarked.
        return tab.getCurrentTextColor() == android.graphics.Color.WHITE;
    }

    @Test
    public void aPostedInquiryListsWithItsProduct() throws Exception {
        PriceModelActivity_ quotes = open();
        quotes.findViewById(R.id.qute_bottom_search).performClick();
        Tabs.waitFor(quotes, "添加");
        // my_consulate_tv is the records tab's inquiry header; picking it marks it and unmarks
        // my_qute_tv.
        TextView inquiries = quotes.findViewById(R.id.my_consulate_tv);
        inquiries.performClick();
        assertEquals("我的询价", inquiries.getText().toString());
        assertTrue(marked(inquiries) && !marked(quotes.findViewById(R.id.my_qute_tv)));
        quotes.findViewById(R.id.search_add).performClick();
        AddConsulateActivity_ form = Robolectric.buildActivity(AddConsulateActivity_.class, shadowOf(quotes).getNextStartedActivity()).setup().get();
        android.widget.ListView wines = form.findViewById(R.id.wineLv);
        // Waits until the wine list holds exactly two products, then clicks the one named 长城干红
        // 750ml by its index.
        server.BackendRule.await(() -> wines.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            if ("长城干红 750ml".equals(((com.example.lovec.vintners.entity.quotation_system.Wine) wines.getAdapter().getItem(i)).getName())) {
                wines.performItemClick(null, i, i);
            }
        }
        ((android.widget.EditText) form.findViewById(R.id.record_tips)).setText("99999999999");
        form.findViewById(R.id.offer).performClick();
        assertEquals("请选择我的偏好", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests().stream().noneMatch(r -> r.startsWith("POST")));
        ((android.widget.EditText) form.findViewById(R.id.record_tips)).setText("15");
        // profile_1 supplies the preference; with a quantity of 15 the submit goes through and the
        // form finishes.
        form.findViewById(R.id.profile_1).performClick();
        form.findViewById(R.id.offer).performClick();
        server.BackendRule.await(form::isFinishing);

        // A fresh message list, built with no extras, must show the new inquiry as the name, two
        // spaces, then 15箱.
        ActivityMessageList_ messages = Robolectric.buildActivity(ActivityMessageList_.class).setup().get();
        List<String> shown = com.example.lovec.vintners.ui.Screens.waitFor(messages, "长城干红 750ml  15箱");
        assertTrue(shown.toString(), shown.contains("长城干红 750ml  15箱"));
    }

    @Test
    public void theHotlineIsCalledOnceWhenTheCallIsAllowed() throws Exception {
        // Hosts FragmentMySetting in a bare activity. Screens.callsOnceAllowed runs callTask with
        // request code 257 and must report exactly one call.
        FragmentMySetting setting = FragmentMySetting.newInstance();
        AppCompatActivity host = Tabs.host(setting);
        assertEquals(1, Screens.callsOnceAllowed(host, setting, 257, setting::callTask));
    }
}
