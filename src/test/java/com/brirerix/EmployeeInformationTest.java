/*
 * Robolectric tests for the account screen of a signed-in employee. Each test gets a fresh screen
 * from the setup method, built from an intent that carries the signed-in authority's content. One
 * test checks the visible entries and where the settings entry leads. Another drives warehouse
 * creation. Each picker screen is built from the intent the form recorded, and its result is
 * handed back with `receiveResult`. The stock dashboard, the stock-in list and the scan flow then
 * check the new warehouse's counts before and after three scans. The last test confirms sign-out
 * and checks that the authority, token map and stored access token are cleared.
 */
package com.brirerix;

import static com.example.lovec.vintners.ui.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.token.MyToken;
import com.example.cloudlibrary.ui.AddWarehouseActivity;
import com.example.cloudlibrary.ui.OrderWaitGoodsActivity;
import com.example.cloudlibrary.ui.ProductStockDetailsActivity;
import com.example.cloudlibrary.ui.SelectPersonActivity;
import com.example.cloudlibrary.ui.WarehouseListActivity;
import com.example.cloudlibrary.ui.WarehouseStockTest;
import com.example.control_library.MyTabButtonPlus;
import com.example.jswcrm.ui.CRMSettingsActivity;
import com.example.jswcrm.ui.ContractSelectProductActivity;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.frament.Tabs;
import com.example.lovec.vintners.myinterface.Token_;

import com.example.lovec.vintners.ui.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The founder's account screen: its settings entries, a warehouse added with its colleagues and its own stock, and signing out. */
@RunWith(RobolectricTestRunner.class)
public class EmployeeInformationTest {
    /**
     * JUnit needs the rule to be a public field. Its static helpers sign employees in and await
     * conditions, and the instance is passed on to the scan helper.
     */
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    /**
     * Replaced before every test, so no test sees another's clicks or started intents.
     */
    private EmployeeInformationActivity info;

    @Before
    public void founderOpensHisAccount() throws Exception {
        // Signing in must come first, because the intent below reads `AuthorityBean`'s current
        // authority to fill its content extra.
        server.BackendRule.signInEmployee(2);
        // The class is named by string, which targets the generated underscore subclass. The type
        // extra is the string 2, not a number.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.brirerix.EmployeeInformationActivity_")
                .putExtra("content", AuthorityBean.getInstance().getAuthority().getContent()).putExtra("type", "2");
        // `setup()` takes the activity through create, start and resume, so its views exist and
        // are showing before any test touches them.
        info = Robolectric.buildActivity(EmployeeInformationActivity_.class, intent).setup().get();
    }

    /**
     * Depth-first search that checks a view before its children. It returns the first `TextView`
     * whose whole text equals the argument, or null when no view in the tree matches.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theFounderSeesTheCompanySettings() {
        assertEquals("Zhang Wei", ((TextView) info.findViewById(R.id.employee_invitation_name)).getText().toString());
        // The staffing entry is hidden for this account, while the CRM settings entry stays
        // clickable.
        assertEquals(View.GONE, info.findViewById(R.id.staffing).getVisibility());
        info.findViewById(R.id.crmsetting).performClick();
        // Under Robolectric the click only records the intent. `getNextStartedActivity` pops it
        // from the shadow's queue.
        assertEquals(CRMSettingsActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    /** Picks row i of the colleagues for the picker and hands the choice back. */
    private static void pickColleague(AddWarehouseActivity warehouse, int picker, int i) throws Exception {
        warehouse.findViewById(picker).performClick();
        Intent pick = shadowOf(warehouse).getNextStartedActivity();
        // The picker is built from the recorded intent itself, so it receives whatever extras the
        // form put on it.
        final SelectPersonActivity people = Robolectric.buildActivity(SelectPersonActivity.class, pick).setup().get();
        final RecyclerView list = people.findViewById(R.id.sp_xRecyclerView);
        // The list fills asynchronously from the backend. The row index passed in must be below
        // the four rows awaited here.
        server.BackendRule.await(() -> list.getAdapter().getItemCount() == 4);
        // Without an explicit measure and layout the `RecyclerView` has no bound children, and
        // `getChildAt` would find nothing to tap.
        laidOut(list);
        tap(list.getChildAt(i));
        tap(people.findViewById(R.id.select_person));
        // Replays the picker's own result code and data against the same request intent, as
        // `onActivityResult` would deliver them.
        shadowOf(warehouse).receiveResult(pick, shadowOf(people).getResultCode(), shadowOf(people).getResultIntent());
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // Both specs are `EXACTLY`, so the list takes 480 by 2000 pixels, enough to bind every row
        // the tests touch. The list is returned so a call can be chained.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    @Test
    public void aWarehouseGetsItsColleaguesPickedAndShowsWithItsOwnStockInItsAdministratorsWarehouseTab() throws Exception {
        info.findViewById(R.id.warehouse_setting).performClick();
        AddWarehouseActivity warehouse = Robolectric.buildActivity(AddWarehouseActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        // Saving with an empty name must only raise the name prompt toast. The form stays open for
        // the steps below.
        warehouse.preservation(null);
        assertEquals("请输入仓库名称", ShadowToast.getTextOfLatestToast());

        // Row 2 of the four colleagues becomes the person in charge. The expected content proves
        // the result reached the tab button.
        pickColleague(warehouse, R.id.person_in_charge, 2);
        assertEquals("Wang Fang", ((MyTabButtonPlus) warehouse.findViewById(R.id.person_in_charge)).getContent());
        // Row 1 fills the administrators field, whose warehouse tab is opened later.
        pickColleague(warehouse, R.id.warehouse_administrators, 1);
        ((EditText) warehouse.findViewById(R.id.warehouser_name)).setText("烟台二号仓");
        warehouse.findViewById(R.id.warehouser_address).performClick();
        // Tapping the address field first lets the place helper pick the street into the form.
        Screens.pickPlace(warehouse, "南大街1号");
        tap(warehouse.findViewById(R.id.select_product));
        Intent pick = shadowOf(warehouse).getNextStartedActivity();
        ContractSelectProductActivity products = Robolectric.buildActivity(ContractSelectProductActivity.class, pick).setup().get();
        RecyclerView list = products.findViewById(com.example.jswcrm.R.id.product_list);
        server.BackendRule.await(() -> list.getAdapter().getItemCount() == 2);
        ((CheckBox) laidOut(list).getChildAt(1)).setChecked(true);
        products.findViewById(com.example.jswcrm.R.id.determine).performClick();
        // The result code is passed as `RESULT_OK` here rather than read back from the product
        // screen.
        shadowOf(warehouse).receiveResult(pick, Activity.RESULT_OK, shadowOf(products).getResultIntent());
        warehouse.preservation(null);
        // The save finishes the form only after the backend answers, so the test waits for
        // `isFinishing` before reading the toast.
        server.BackendRule.await(warehouse::isFinishing);
        assertEquals("仓库添加成功", ShadowToast.getTextOfLatestToast());

        // its own figures, the goods picked in its form at 0, and no orders waiting
        AppCompatActivity tab = warehouseTab("烟台二号仓");
        assertEquals("烟台二号仓", ((TextView) tab.findViewById(com.example.cloudlibrary.R.id.warehouse_title)).getText().toString());
        List<String> shown = Tabs.waitFor(tab, "干红 750ml", "0瓶");
        // The picked product must show with zero bottles. The other product stocked in the default
        // warehouse must not leak into the new one.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("干红 750ml", "0瓶")) && !shown.contains("窖藏五年"));
        server.BackendRule.await(() -> "0".equals(((TextView) tab.findViewById(com.example.cloudlibrary.R.id.warehouse_total_in)).getText().toString()));
        tap(tab.findViewById(com.example.cloudlibrary.R.id.check_warehouse));
        Activity waiting = Robolectric.buildActivity(OrderWaitGoodsActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
        // The wait returns the texts on screen, and the empty-list message must be among them.
        assertTrue(Screens.waitFor(waiting, "暂无数据").contains("暂无数据"));

        // 入库 offers them: a row opens its stock details, whose 入库 scans in
        tap(tab.findViewById(com.example.cloudlibrary.R.id.warehouse_storage));
        Activity in = Robolectric.buildActivity(WarehouseListActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
        Screens.waitFor(in, "干红 750ml");
        Screens.row(in, "干红 750ml").performClick();
        Intent details = shadowOf(in).getNextStartedActivity();
        // The stock-details helper is given the intent and the count it should show, here 0 before
        // any scan.
        ProductStockDetailsActivity stock = WarehouseStockTest.stock(details, "0");
        assertTrue(((TextView) stock.findViewById(com.example.cloudlibrary.R.id.product_name)).getText().toString().startsWith("干红 750ml"));
        stock.findViewById(com.example.cloudlibrary.R.id.product_in).performClick();
        // The camera permission is granted only after the stock-in click, and the scan screen's
        // intent is awaited afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // `peek` leaves the intent queued, so the call below can still pop it and pass it to the
        // scan helper.
        server.BackendRule.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().hasExtra("in_uuid"));
        // The same code is scanned three times, and every scan counts, as the 3-bottle figures
        // below show.
        WarehouseStockTest.scan(backend, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), "QR-0003", "QR-0003", "QR-0003");
        // The dashboard is built again, because the first instance still holds the figures read
        // before scanning.
        AppCompatActivity again = warehouseTab("烟台二号仓");
        shown = Tabs.waitFor(again, "干红 750ml", "3瓶");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("干红 750ml", "3瓶")) && !shown.contains("窖藏五年"));
        server.BackendRule.await(() -> "3".equals(((TextView) again.findViewById(com.example.cloudlibrary.R.id.warehouse_total_in)).getText().toString()));
        // All three scans land on the same day, so the total-in and today-in figures agree.
        assertEquals("3", ((TextView) again.findViewById(com.example.cloudlibrary.R.id.warehouse_today_in)).getText().toString());
        // its details count them, and its 入库 tab lists each
        assertEquals(3, WarehouseStockTest.records(WarehouseStockTest.stock(details, "3"), 2).size());
    }

    /** The employee's 仓库 tab, once it shows 杭州一号仓, with the warehouse named picked from its title's list. */
    private static AppCompatActivity warehouseTab(String name) throws Exception {
        // Each call builds a new dashboard. It waits for the default warehouse to show its product
        // and quantity 160 before opening the warehouse popup.
        AppCompatActivity tab = WarehouseStockTest.dashboard();
        Tabs.waitFor(tab, "杭州一号仓", "窖藏五年", "160");
        tab.findViewById(com.example.cloudlibrary.R.id.warehouse_title).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's list must be laid out before its rows exist to be searched.
        laidOut(popup.findViewById(com.example.cloudlibrary.R.id.popup_menu_list));
        assertTrue(withText(popup, "杭州一号仓") != null);
        View added = withText(popup, name);
        while (!(added.getParent() instanceof RecyclerView)) added = (View) added.getParent();
        added.performClick();
        return tab;
    }

    @Test
    public void signingOutForgetsTheAccount() throws Exception {
        // The token is stored before sign-out, so clearing it is observable rather than already
        // empty.
        Token_ token = new Token_(RuntimeEnvironment.getApplication());
        token.edit().accessToken().put("tok-13800000003").apply();
        tap(info.findViewById(R.id.personaldata_Cancellation));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm button is found by its text in the dialog's decor view.
        withText(confirm.getWindow().getDecorView(), "确定").performClick();
        assertNull(AuthorityBean.getInstance().getAuthority());
        assertNull(MyToken.getInstance().getMapToken());
        // `getOr("")` returns the fallback once the key has been removed.
        assertEquals("", token.accessToken().getOr(""));
        // Moves the main looper clock one second forward, so the screen's delayed finish runs
        // before `isFinishing` is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(info.isFinishing());
    }
}
