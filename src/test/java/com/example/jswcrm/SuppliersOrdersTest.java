/*
 * Drives the suppliers tab, a supplier's page and order entry under Robolectric against a test
 * backend, with a signed-in employee's authority installed before each test. One test goes from
 * the tab to a product's sales, then the supplier's details, and places a supplier order; the
 * other checks the customer order's validation steps, product lines and approver choice. Every
 * screen is built from the intent the previous one started, and pickers return through
 * receiveResult. The customer order is then read back from the backend order list and from two
 * order list screens.
 */
package com.example.jswcrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.authority.authent.authority.Authority;
import com.example.control_library.comapny.ComapnyDetailsContent;
import com.example.jswcrm.ui.AddAuditStepsActivity;
import com.example.jswcrm.ui.AddOrderActivity;
import com.example.jswcrm.ui.MyCompanySupplierActivity;
import com.example.jswcrm.ui.OrderProductSettingActivity;
import com.example.jswcrm.ui.OrdersLIstActivity;
import com.example.jswcrm.ui.ProductSaleDetailedActivity;
import com.example.jswcrm.ui.SupplierDetailsActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The suppliers tab, a supplier's page, and placing an order for a customer. */
@RunWith(RobolectricTestRunner.class)
public class SuppliersOrdersTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Before
    public void signedIn() throws ReflectiveOperationException {
        Crm.signIn();
        // Installs an authority for an employee of company c-0002 with staff id s-0002 on top of
        // the sign-in.
        AuthorityBean.getInstance().setAuthority(new Gson().fromJson("{\"content\":{\"employee\":{\"company_uuid\":\"c-0002\",\"staff_uuid\":\"s-0002\","
                + "\"uid\":1002,\"name\":\"Li Na\",\"company_info\":{\"company_uuid\":\"c-0002\",\"company_name\":\"Vintners Trading Co.\"}}}}", Authority.class));
    }

    /**
     * Reads a TextView's text under v by id; used on rows and on whole windows.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void suppliersTabOpensASupplierItsTabsAndAProductsSales() throws Exception {
        // The suppliers tab is a fragment, so it is hosted in a bare FragmentActivity and
        // committed with commitNow, which makes its view available at once. Activities it starts
        // are recorded on the host.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyCompanySupplierActivity tab = new MyCompanySupplierActivity();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView rows = tab.getView().findViewById(R.id.cs_xRecyclerView);
        Crm.await(() -> Crm.count(rows) == 2);
        // Once loaded, the subordinate list is hidden and the superior list is shown.
        Crm.await(() -> tab.getView().findViewById(R.id.subordinateOrder_list).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.superiOrorder_list).getVisibility());
        View maker = Crm.row(rows, 0);
        assertEquals("厂家", text(maker, R.id.supplier_level));
        // The first supplier is at level "厂家" with three contracts; the second row shows no
        // product list.
        assertEquals("合同(3)", text(maker, R.id.contract_number));
        assertEquals(View.GONE, Crm.row(rows, 1).findViewById(R.id.product_list).getVisibility());

        // Crm.rows returns the row's product RecyclerView here, so its first product can be
        // tapped.
        RecyclerView products = Crm.rows(maker.findViewById(R.id.product_list));
        Crm.tap(Crm.row(products, 0));
        Intent sale = shadowOf(host).getNextStartedActivity();
        assertEquals(ProductSaleDetailedActivity.class.getName(), sale.getComponent().getClassName());
        ProductSaleDetailedActivity sales = Robolectric.buildActivity(ProductSaleDetailedActivity.class, sale).setup().get();
        // The sales list fills later, so the test waits for the line giving a month and a quantity
        // of 100.
        Crm.await(() -> text(sales.getWindow().getDecorView(), R.id.sale_list).contains("2025-12  100件"));

        // Tapping the level label on the first row opens the supplier's details.
        maker.findViewById(R.id.supplier_level).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        SupplierDetailsActivity supplier = Robolectric.buildActivity(SupplierDetailsActivity.class, open).setup().get();
        assertEquals("茅台镇酒厂", text(supplier.getWindow().getDecorView(), R.id.company_name));
        assertEquals("企业代表：Zhou Qiang", text(supplier.getWindow().getDecorView(), R.id.enterpriseLegalPerson));
        // The contract button switches the details pager to page 1.
        supplier.findViewById(R.id.supplier_contract).performClick();
        assertEquals(1, ((ViewPager) supplier.findViewById(R.id.viewpager)).getCurrentItem());
        supplier.findViewById(R.id.order_add).performClick();
        Intent order = shadowOf(supplier).getNextStartedActivity();
        assertEquals(AddOrderActivity.class.getName(), order.getComponent().getClassName());
        // An order started from a supplier's page carries type "4".
        assertEquals("4", order.getStringExtra("type"));
        AddOrderActivity add = Robolectric.buildActivity(AddOrderActivity.class, order).setup().get();
        // The owner field fills after loading, with the representative shown on the details page.
        Crm.await(() -> "Zhou Qiang".equals(text(add.getWindow().getDecorView(), R.id.home_owner)));
        ((EditText) add.findViewById(R.id.content_order_title)).setText("补货");
        Crm.tap(add.findViewById(R.id.product_setting));
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        OrderProductSettingActivity lines = Robolectric.buildActivity(OrderProductSettingActivity.class, pick).setup().get();
        // This supplier offers one product line; a quantity of 2 is entered and confirmed.
        Crm.await(() -> ((LinearLayout) lines.findViewById(R.id.order_products)).getChildCount() == 1);
        ((EditText) lines.findViewById(R.id.order_product_number)).setText("2");
        lines.findViewById(R.id.order_products_ok).performClick();
        shadowOf(add).receiveResult(pick, shadowOf(lines).getResultCode(), shadowOf(lines).getResultIntent());
        Crm.tap(add.findViewById(R.id.onclick_submit));
        Crm.await(add::isFinishing);
        assertEquals("订单提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderForACustomerNeedsATitleAndProductsThenGoesToItsApprovers() throws Exception {
        // A customer built from JSON is passed as "details" with type "1", which titles the screen
        // "添加客户订单".
        ComapnyDetailsContent customer = new Gson().fromJson("{\"customUuid\":\"cu-1\",\"companyUUID\":\"c-0007\",\"name\":\"华东酒业\",\"level\":1,"
                + "\"operationName\":\"Li Na\",\"operationPostCode\":\"sales\"}", ComapnyDetailsContent.class);
        AddOrderActivity order = Robolectric.buildActivity(AddOrderActivity.class,
                new Intent().putExtra("type", "1").putExtra("details", customer)).setup().get();
        assertEquals("添加客户订单", text(order.getWindow().getDecorView(), R.id.order_title));
        // Waits for the default approver's name to load before submitting.
        Crm.await(() -> text(order.getWindow().getDecorView(), R.id.submit_person).contains("Wang Fang"));

        // Submit checks the title first ("请输入订单标题") and then the products ("请选择产品").
        Crm.tap(order.findViewById(R.id.onclick_submit));
        assertEquals("请输入订单标题", ShadowToast.getTextOfLatestToast());
        ((EditText) order.findViewById(R.id.content_order_title)).setText("十二月补货");
        Crm.tap(order.findViewById(R.id.onclick_submit));
        assertEquals("请选择产品", ShadowToast.getTextOfLatestToast());

        Crm.tap(order.findViewById(R.id.product_setting));
        Intent pick = shadowOf(order).getNextStartedActivityForResult().intent;
        // The product picker gets cType "1", matching the order's type.
        assertEquals("1", pick.getStringExtra("cType"));
        OrderProductSettingActivity products = Robolectric.buildActivity(OrderProductSettingActivity.class, pick).setup().get();
        LinearLayout lines = products.findViewById(R.id.order_products);
        // This customer is offered two product lines.
        Crm.await(() -> lines.getChildCount() == 2);
        products.findViewById(R.id.order_products_ok).performClick();
        // Confirming with no quantity is rejected with "请填写产品数量".
        assertEquals("请填写产品数量", ShadowToast.getTextOfLatestToast());
        ((EditText) Crm.row(lines, 0).findViewById(R.id.order_product_number)).setText("99999999999");
        ShadowToast.reset();
        products.findViewById(R.id.order_products_ok).performClick();
        assertEquals("请填写产品数量", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(products).getResultIntent());
        ((EditText) Crm.row(lines, 0).findViewById(R.id.order_product_number)).setText("2");
        products.findViewById(R.id.order_products_ok).performClick();
        shadowOf(order).receiveResult(pick, shadowOf(products).getResultCode(), shadowOf(products).getResultIntent());
        // With 2 of the first line, the order total reads "936.00", which is 2 × 468, the price
        // the product list shows for "窖藏五年".
        assertEquals("936.00", text(order.getWindow().getDecorView(), R.id.product_money));
        assertEquals("窖藏五年", text(order.getWindow().getDecorView(), R.id.product_name));

        // The approver picker lists two staff; checking index 1 and confirming replaces the
        // default approver with that person.
        Crm.tap(order.findViewById(R.id.submit_person_rv));
        Intent approvers = shadowOf(order).getNextStartedActivityForResult().intent;
        AddAuditStepsActivity staff = Robolectric.buildActivity(AddAuditStepsActivity.class, approvers).setup().get();
        ListView people = staff.findViewById(R.id.audit_staff);
        Crm.await(() -> people.getCount() == 2);
        people.setItemChecked(1, true);
        staff.findViewById(R.id.audit_staff_ok).performClick();
        shadowOf(order).receiveResult(approvers, shadowOf(staff).getResultCode(), shadowOf(staff).getResultIntent());
        assertEquals("Sun Li", text(order.getWindow().getDecorView(), R.id.submit_person));

        Crm.tap(order.findViewById(R.id.onclick_submit));
        Crm.await(order::isFinishing);
        assertEquals("订单提交成功", ShadowToast.getTextOfLatestToast());
        // Submitting posts to the orders path; the stored order is then fetched straight from the
        // backend's order list for customer cu-1.
        assertTrue(backend.requests().contains("POST 203.0.113.10_37777/api/orders"));
        JsonArray audits = JsonParser.parseReader(new InputStreamReader(new URL("http://203.0.113.10:37777/api/orders?customerUuid=cu-1&page=0").openStream(), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("content").getAsJsonArray("content").get(0).getAsJsonObject().getAsJsonArray("approverAudits");
        // The first order has exactly one approver audit, naming the chosen approver.
        assertEquals(1, audits.size());
        assertEquals("Sun Li", audits.get(0).getAsJsonObject().get("name").getAsString());

        // The customer's order list (type "1" with customerUuid) expects 2 rows and the type "3"
        // list 3. In both, the new order comes first with the customer's name and "合计(元)：936.0".
        for (Intent list : new Intent[]{new Intent().putExtra("type", "1").putExtra("customerUuid", "cu-1"), new Intent().putExtra("type", "3")}) {
            OrdersLIstActivity orders = Robolectric.buildActivity(OrdersLIstActivity.class, list).setup().get();
            RecyclerView rows = orders.findViewById(R.id.dc_xRecyclerView);
            Crm.await(() -> Crm.count(rows) == ("1".equals(list.getStringExtra("type")) ? 2 : 3));
            View mine = Crm.row(rows, 0);
            assertEquals("华东酒业", text(mine, R.id.orders_item_customer));
            assertEquals("合计(元)：936.0", text(mine, R.id.orders_item_total));
        }
    }
}
