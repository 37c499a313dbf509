/*
 * Tests the "my customers" screen and the screens reached from it, all against the backend rule.
 * The customer list is grouped by initial, call buttons behave differently for one, several or no
 * phone numbers, and search runs on the Enter key. It also covers claiming a customer from the
 * pool, finding a registered company by name and adding it as a customer, and the map of nearby
 * customers. After each change, the test opens a fresh screen to show the change was kept on the
 * backend. The map zoom formula is checked at three distances.
 */
package com.example.jswcrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.example.jswcrm.bean.GeoHasher;
import com.example.jswcrm.ui.AddClientActivity;
import com.example.jswcrm.ui.ClientDetailsActivity;
import com.example.jswcrm.ui.ClientMapActivity;
import com.example.jswcrm.ui.ComapnyDetailsActivity;
import com.example.jswcrm.ui.CustomerHighSeasActivity;
import com.example.jswcrm.ui.MyClientActivity;
import com.example.jswcrm.ui.VisitClietnActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

/** My customers: sorted list, calling, the pool, finding a company and adding it, and the customer map. */
@RunWith(RobolectricTestRunner.class)
public class MyCustomersTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Before
    public void signedIn() throws ReflectiveOperationException {
        // Signs in through the helper in CustomerHubVisitTest with an empty JSON object, the same
        // setup ParentAndContractTest uses.
        CustomerHubVisitTest.signIn("{}");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void customersAreSortedByInitialAndCanBeCalled() throws Exception {
        // CALL_PHONE is granted first because the call buttons below are expected to start a dial
        // intent at once.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        MyClientActivity mine = Robolectric.buildActivity(MyClientActivity.class, new Intent().putExtra("type", "1")).setup().get();
        RecyclerView list = mine.findViewById(R.id.dc_xRecyclerView);
        // The four fixture customers arrive sorted by initial: two under B, one under H, and one
        // with no letter initial, listed last under #.
        Crm.await(() -> Crm.count(list) == 4);
        assertEquals("北方名酒", text(Crm.row(list, 0), R.id.my_client_name));
        assertEquals("B", text(Crm.row(list, 0), R.id.my_client_letter));
        assertEquals("滨江酒行", text(Crm.row(list, 1), R.id.my_client_name));
        // The second row shares initial B with the first, so its letter header is hidden; a header
        // shows only where the initial changes.
        assertEquals(View.GONE, Crm.row(list, 1).findViewById(R.id.my_client_letter).getVisibility());
        assertEquals("华东酒业", text(Crm.row(list, 2), R.id.my_client_name));
        assertEquals("#", text(Crm.row(list, 3), R.id.my_client_letter));

        // A customer with exactly one number is dialled at once.
        Crm.row(list, 2).findViewById(R.id.my_client_call).performClick();
        assertEquals("tel:13900000001", shadowOf(mine).getNextStartedActivity().getData().toString());

        // A customer with several numbers opens the phone panel instead; picking the second entry
        // dials that number and closes the panel.
        Crm.row(list, 0).findViewById(R.id.my_client_call).performClick();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.client_phone_ll).getVisibility());
        RecyclerView phones = mine.findViewById(R.id.phone_list);
        Crm.row(phones, 1).performClick();
        assertEquals("tel:13900000012", shadowOf(mine).getNextStartedActivity().getData().toString());
        assertEquals(View.GONE, mine.findViewById(R.id.client_phone_ll).getVisibility());

        // A customer with no number gets a toast asking for contact details, and nothing is
        // dialled.
        Crm.row(list, 1).findViewById(R.id.my_client_call).performClick();
        assertEquals("该客户还没有添加联系方式，请填写后再试.", ShadowToast.getTextOfLatestToast());

        // Tapping the row itself opens the customer's detail hub.
        Crm.row(list, 2).performClick();
        Intent hub = shadowOf(mine).getNextStartedActivity();
        assertEquals(ClientDetailsActivity.class.getName(), hub.getComponent().getClassName());
    }

    @Test
    public void searchingShowsTheMatchingCustomers() throws Exception {
        MyClientActivity mine = Robolectric.buildActivity(MyClientActivity.class, new Intent().putExtra("type", "1")).setup().get();
        RecyclerView list = mine.findViewById(R.id.dc_xRecyclerView);
        Crm.await(() -> Crm.count(list) == 4);
        EditText search = mine.findViewById(R.id.edit_dcsearch);
        search.setText("酒业");
        search.requestFocus();
        // The filter runs on the Enter key's up event. The count is asserted without waiting, so
        // it works on the rows already loaded and leaves one match out of four.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(1, Crm.count(list));
        assertEquals("华东酒业", text(Crm.row(list, 0), R.id.my_client_name));
    }

    @Test
    public void aCustomerIsTakenFromThePool() throws Exception {
        MyClientActivity mine = Robolectric.buildActivity(MyClientActivity.class, new Intent().putExtra("type", "1")).setup().get();
        Crm.tap(mine.findViewById(R.id.client_seas));
        Intent open = shadowOf(mine).getNextStartedActivity();
        assertEquals(CustomerHighSeasActivity.class.getName(), open.getComponent().getClassName());
        CustomerHighSeasActivity pool = Robolectric.buildActivity(CustomerHighSeasActivity.class, open).setup().get();
        ListView list = pool.findViewById(R.id.selection_class_list);
        Crm.await(() -> list.getCount() == 2);
        // Claiming the first pool entry posts an owner change for that customer and drops it from
        // the pool list, leaving one of two.
        shadowOf(list).performItemClick(0);
        Crm.await(() -> list.getCount() == 1);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests().contains("POST 203.0.113.10_37777/api/customer/cu-8/owner"));

        // New screens show the claim was kept: the pool holds only the other entry, and the
        // customer list grows from four to five, with the claimed customer sorted under X.
        ListView left = Robolectric.buildActivity(CustomerHighSeasActivity.class, open).setup().get().findViewById(R.id.selection_class_list);
        Crm.await(() -> left.getCount() == 1);
        assertEquals("钱塘酒庄", left.getItemAtPosition(0));
        RecyclerView customers = Robolectric.buildActivity(MyClientActivity.class, new Intent().putExtra("type", "1")).setup().get().findViewById(R.id.dc_xRecyclerView);
        Crm.await(() -> Crm.count(customers) == 5);
        assertEquals("西湖酒坊", text(Crm.row(customers, 3), R.id.my_client_name));
        assertEquals("X", text(Crm.row(customers, 3), R.id.my_client_letter));
    }

    @Test
    public void aCompanyIsFoundByNameAndAddedAsACustomer() throws Exception {
        MyClientActivity mine = Robolectric.buildActivity(MyClientActivity.class, new Intent().putExtra("type", "1")).setup().get();
        Crm.tap(mine.findViewById(R.id.addclient));
        AddClientActivity add = Robolectric.buildActivity(AddClientActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        EditText search = add.findViewById(R.id.client_search);
        search.requestFocus();
        // Enter on an empty box only shows a toast asking for input.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("请输入内容后再试", ShadowToast.getTextOfLatestToast());
        search.setText("江南");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        RecyclerView list = add.findViewById(R.id.client_list);
        // Two companies match. Each row shows its registration status and legal representative,
        // and the first match is active while the second has a revoked status.
        Crm.await(() -> Crm.count(list) == 2);
        assertEquals("系统匹配到2家企业", ((TextView) add.findViewById(R.id.company_number)).getText().toString());
        assertEquals("存续", text(Crm.row(list, 0), R.id.client_marked));
        assertEquals("沈江", text(Crm.row(list, 0), R.id.client_legal_representative));
        assertEquals("吊销", text(Crm.row(list, 1), R.id.client_marked));

        Crm.tap(Crm.row(list, 0));
        Intent page = shadowOf(add).getNextStartedActivity();
        assertEquals(ComapnyDetailsActivity.class.getName(), page.getComponent().getClassName());
        ComapnyDetailsActivity company = Robolectric.buildActivity(ComapnyDetailsActivity.class, page).setup().get();
        // A company page opened from search results shows the add button.
        assertEquals(View.VISIBLE, company.findViewById(R.id.add_clients).getVisibility());
        // Robolectric does not render web views, so the last URL the web view loaded is fetched
        // directly and must return HTML naming the company.
        URLConnection web = new URL(shadowOf((WebView) company.findViewById(R.id.comapny_details_web)).getLastLoadedUrl()).openConnection();
        assertTrue(web.getContentType().startsWith("text/html"));
        assertTrue(new String(web.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("江南酒行有限公司"));
        // Adding posts the new customer, finishes the company page and opens the new customer's
        // hub.
        Crm.tap(company.findViewById(R.id.add_clients));
        Crm.await(company::isFinishing);
        Intent hub = shadowOf(company).getNextStartedActivity();
        assertEquals(ClientDetailsActivity.class.getName(), hub.getComponent().getClassName());
        assertTrue(backend.requests().contains("POST 203.0.113.10_37777/api/customer"));
        ClientDetailsActivity added = Robolectric.buildActivity(ClientDetailsActivity.class, hub).setup().get();
        assertEquals("江南酒行有限公司", ((TextView) added.findViewById(R.id.enterprise_name)).getText().toString());

        // The add screen's result list is still there, so the second match is added the same way.
        Crm.tap(Crm.row(list, 1));
        ComapnyDetailsActivity other = Robolectric.buildActivity(ComapnyDetailsActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        Crm.tap(other.findViewById(R.id.add_clients));
        Crm.await(other::isFinishing);
        added = Robolectric.buildActivity(ClientDetailsActivity.class, shadowOf(other).getNextStartedActivity()).setup().get();
        assertEquals("江南酒业贸易有限公司", ((TextView) added.findViewById(R.id.enterprise_name)).getText().toString());

        MyClientActivity reopened = Robolectric.buildActivity(MyClientActivity.class, new Intent().putExtra("type", "1")).setup().get();
        RecyclerView customers = reopened.findViewById(R.id.dc_xRecyclerView);
        // Four fixture customers plus the two just added make six, and the two new ones fill the
        // last two positions.
        Crm.await(() -> Crm.count(customers) == 6);
        assertEquals("江南酒业贸易有限公司", text(Crm.row(customers, 4), R.id.my_client_name));
        assertEquals("江南酒行有限公司", text(Crm.row(customers, 5), R.id.my_client_name));

        // A new search replaces the results: two companies match, with the customer added earlier
        // listed first.
        search.setText("酒行");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Crm.await(() -> "滨江酒行有限公司".equals(text(Crm.row(list, 1), R.id.client_company_name)));
        assertEquals("江南酒行有限公司", text(Crm.row(list, 0), R.id.client_company_name));
        assertEquals(2, Crm.count(list));
        // A name with no match shows a not-found toast and empties the list.
        search.setText("茅台");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Crm.await(() -> "没有搜索到该企业".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, Crm.count(list));
    }

    @Test
    public void customerMapListsNearbyCustomersAndOpensOne() throws Exception {
        // The location the map works from is set before the customer list and map are opened.
        BDLocation fix = new BDLocation();
        fix.setLatitude(30.2801);
        fix.setLongitude(120.1305);
        fix.setCity("杭州市");
        LocationClient.setLocation(fix);
        MyClientActivity mine = Robolectric.buildActivity(MyClientActivity.class, new Intent().putExtra("type", "1")).setup().get();
        mine.findViewById(R.id.client_map).performClick();
        ClientMapActivity map = Robolectric.buildActivity(ClientMapActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        ListView list = map.findViewById(R.id.address_list);
        // The adapter is set only after nearby customers load, so the await checks it for null
        // before counting two entries.
        Crm.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        shadowOf(list).performItemClick(0);
        // Tapping a nearby customer shows its information card with the company name.
        Crm.await(() -> map.findViewById(R.id.company_information).getVisibility() == View.VISIBLE);
        assertEquals("华东酒业", ((TextView) map.findViewById(R.id.compant_name)).getText().toString());
        // Adding the customer to the visit route is confirmed by a toast.
        Crm.tap(map.findViewById(R.id.add_visiting_route));
        Crm.await(() -> "已添加到拜访线路".equals(ShadowToast.getTextOfLatestToast()));
        // The consultation button opens the visit screen for that customer.
        Crm.tap(map.findViewById(R.id.company_consultation));
        assertEquals(VisitClietnActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mapZoomFitsTheFarthestCustomer() {
        // myZoom turns the distance to the farthest customer into a map zoom level, and larger
        // distances give smaller levels: 5 gives 21, 5400 gives 12 and 1e9 gives 3.
        assertEquals(21, (int) GeoHasher.myZoom(5));
        assertEquals(12, (int) GeoHasher.myZoom(5400));
        assertEquals(3, (int) GeoHasher.myZoom(1e9));
    }
}
