/*
 * Tests the customer record screens against the backend rule: the contract list and contract
 * details with their products and pictures, the order lists chosen by type, and the visit lists
 * for all customers or one. Each test builds one screen with Robolectric and checks its rows once
 * the backend has answered. Where a screen starts another one, the test takes the recorded intent
 * from the shadow and builds the next screen from it. Sign-in runs before every test.
 */
package com.example.jswcrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.control_library.comapny.ComapnyDetailsContent;
import com.example.jswcrm.ui.ContractDetailsActivity;
import com.example.jswcrm.ui.ContractListActivity;
import com.example.jswcrm.ui.LookAllPhotoActivity;
import com.example.jswcrm.ui.OrdersLIstActivity;
import com.example.jswcrm.ui.VisitClientListActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** What a customer has on record: contracts, orders and visits. */
@RunWith(RobolectricTestRunner.class)
public class CustomerRecordsTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Before
    public void signedIn() throws ReflectiveOperationException {
        Crm.signIn();
    }

    /**
     * Reads the text of a TextView in a row by its id; the cast throws if the id names a view that
     * is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void contractListOpensAContractWithItsProductsAndPictures() throws Exception {
        ContractListActivity list = Robolectric.buildActivity(ContractListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.contract_list);
        // The list fills only after the backend answers, so the expected count of two contracts
        // goes through Crm.await instead of being asserted at once.
        Crm.await(() -> Crm.count(rows) == 2);
        assertEquals("合同编号：HT-2026-001", text(Crm.row(rows, 0), R.id.contract_number));
        Crm.tap(Crm.row(rows, 0));
        // Robolectric records a started activity instead of launching it, so the details screen is
        // built by hand from this intent; its cid extra names the tapped contract.
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals("ct-1", open.getStringExtra("cid"));

        ContractDetailsActivity details = Robolectric.buildActivity(ContractDetailsActivity.class, open).setup().get();
        TextView title = details.findViewById(R.id.contract_title);
        // The title stays empty until the details response arrives, and every field checked below
        // comes from that same response.
        Crm.await(() -> title.getText().length() > 0);
        assertEquals("HT-2026-001", ((TextView) details.findViewById(R.id.contract_number)).getText().toString());
        // The amount is shown as the double's own string form, so the text ends in ".0".
        assertEquals("56160.0", ((TextView) details.findViewById(R.id.contract_money)).getText().toString());
        RecyclerView products = Crm.rows(details.findViewById(R.id.contract_product));
        assertEquals("数量(件):100", text(Crm.row(products, 0), R.id.contract_product_num));
        assertEquals("金额(元):9360.0", text(Crm.row(products, 1), R.id.contract_product_Total));
        RecyclerView pictures = Crm.rows(details.findViewById(R.id.contract_picture));
        assertEquals(2, Crm.count(pictures));
        // Tapping one picture opens the photo viewer with the contract's whole attachment list of
        // two, not only the tapped picture.
        Crm.row(pictures, 0).performClick();
        Intent album = shadowOf(details).getNextStartedActivity();
        assertEquals(LookAllPhotoActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(2, album.getStringArrayListExtra("attachments").size());
        LookAllPhotoActivity photos = Robolectric.buildActivity(LookAllPhotoActivity.class, album).setup().get();
        // The viewer opened from a contract hides picture_preservation.
        assertEquals(View.GONE, photos.findViewById(R.id.picture_preservation).getVisibility());
    }

    @Test
    public void contractWithoutPicturesHidesThePictureRow() throws Exception {
        ContractDetailsActivity details = Robolectric.buildActivity(ContractDetailsActivity.class, new Intent().putExtra("cid", "ct-2")).setup().get();
        TextView title = details.findViewById(R.id.contract_title);
        Crm.await(() -> title.getText().length() > 0);
        // A contract with no attachments hides the picture row instead of showing it empty.
        assertEquals(View.GONE, details.findViewById(R.id.contract_picture).getVisibility());
    }

    @Test
    public void ordersListShowsEachOrderWithItsProductsOrTheEmptyPage() throws Exception {
        // The type extra selects the orders and the title: 3 lists superior orders, 1 together
        // with customerUuid lists one customer's orders, and 4 lists subordinate orders.
        OrdersLIstActivity superior = Robolectric.buildActivity(OrdersLIstActivity.class, new Intent().putExtra("type", "3")).setup().get();
        assertEquals("上级订单", ((TextView) superior.findViewById(R.id.order_title)).getText().toString());
        RecyclerView rows = superior.findViewById(R.id.dc_xRecyclerView);
        Crm.await(() -> Crm.count(rows) == 2);
        View first = Crm.row(rows, 0);
        assertEquals("订单编号：DD-1001", text(first, R.id.orders_item_no));
        // Each order row has its own nested list of products.
        RecyclerView products = Crm.rows(first.findViewById(R.id.orders_item_products));
        assertEquals("数量(件):10", text(Crm.row(products, 0), R.id.contract_product_num));

        OrdersLIstActivity customer = Robolectric.buildActivity(OrdersLIstActivity.class,
                new Intent().putExtra("type", "1").putExtra("customerUuid", "cu-1")).setup().get();
        RecyclerView one = customer.findViewById(R.id.dc_xRecyclerView);
        Crm.await(() -> Crm.count(one) == 1);

        OrdersLIstActivity subordinate = Robolectric.buildActivity(OrdersLIstActivity.class, new Intent().putExtra("type", "4")).setup().get();
        // The backend has no subordinate orders, so the test waits for product_loding to become
        // visible and checks no rows.
        Crm.await(() -> subordinate.findViewById(R.id.product_loding).getVisibility() == View.VISIBLE);
        assertEquals("下级订单", ((TextView) subordinate.findViewById(R.id.order_title)).getText().toString());
    }

    @Test
    public void visitRecordsOfAllCustomersAndOfOneCustomer() throws Exception {
        // Type 0 lists visits for every customer; type 1 below also needs customUuid and a details
        // object.
        VisitClientListActivity all = Robolectric.buildActivity(VisitClientListActivity.class, new Intent().putExtra("type", "0")).setup().get();
        RecyclerView rows = all.findViewById(R.id.client_xRecyclerView);
        Crm.await(() -> Crm.count(rows) == 2);
        Crm.rows(rows);
        assertEquals("已完成", text(Crm.row(rows, 0), R.id.visit_item_status));
        assertEquals("拜访中", text(Crm.row(rows, 1), R.id.visit_item_status));
        // A visit still in progress has an empty end time.
        assertEquals("", text(Crm.row(rows, 1), R.id.visit_item_end));

        // The details object is built from JSON with only a uuid and a name, which is all the
        // visit row is expected to show.
        ComapnyDetailsContent details = new Gson().fromJson("{\"customUuid\":\"cu-1\",\"name\":\"华东酒业(总店)\"}", ComapnyDetailsContent.class);
        VisitClientListActivity one = Robolectric.buildActivity(VisitClientListActivity.class, new Intent().putExtra("type", "1")
                .putExtra("customUuid", "cu-1").putExtra("details", details)).setup().get();
        RecyclerView visits = one.findViewById(R.id.client_xRecyclerView);
        Crm.await(() -> Crm.count(visits) == 1);
        assertEquals("华东酒业(总店)", text(Crm.row(visits, 0), R.id.visit_item_name));
        // The request log shows that the one-customer list asked for page zero filtered by that
        // customer's uuid.
        assertTrue(backend.requests().contains("GET 203.0.113.10_37777/api/customer-visit?page=0&customUuid=cu-1"));
    }
}
