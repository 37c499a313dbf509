/*
 * Covers sales targets for two users: user 2 opens the company target from the founder screen and
 * drills down to departments and colleagues, while user 1 creates a target and sees their own
 * share on the CRM tab. companyTargets signs in again and builds a new target screen each time, so
 * every re-check uses values reloaded from the backend. The local await polls while idling the
 * main looper, and row() measures and lays out a RecyclerView by hand so its child rows exist.
 * Child screens' results are fed back with receiveResult, and date fields go through a date dialog
 * and then a time dialog.
 */
package com.example.cloudlibrary.ui;

import static com.example.lovec.vintners.ui.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.base_library.userInfo.UserInformation;
import com.example.base_library.userInfo.user.UserInformationContent;
import com.example.cloudlibrary.R;
import com.example.cloudlibrary.fragment.CRMFrgament;
import com.example.control_library.MyTabButtonPlus;
import com.example.jswcrm.ui.ContractSelectProductActivity;
import com.example.jswcrm.ui.LookOverDepartmentActivity;
import com.example.lovec.vintners.frament.Tabs;
import com.example.lovec.vintners.ui.FounderActivity;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

/** Sales targets: the founder's company target drilled down by department, a share and a colleague's months set and kept, a new target created. */
@RunWith(RobolectricTestRunner.class)
public class SalesTargetTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    /**
     * Signing out first keeps the previous user's session from carrying into the new sign-in.
     */
    private static void signIn(int user) throws Exception {
        server.BackendRule.signOut();
        server.BackendRule.signInEmployee(user);
    }

    /**
     * Polls up to 1500 times at 20 ms each, about 30 seconds, and idles the main looper every
     * round so posted callbacks run. On failure the message lists the recorded requests.
     */
    private void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer " + backend.requests(), done.getAsBoolean());
    }

    /**
     * Measures the list at exactly 480 by 2000 pixels and lays it out so the adapter binds rows.
     * getChildAt counts laid-out children, so it matches an adapter position only while the rows
     * fit unscrolled in 2000 pixels; past the last child it returns null.
     */
    private static View row(Activity activity, int id, int position) {
        RecyclerView list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Signs in as user 2 and reaches the target screen through the founder screen's button,
     * checking that the intent asks for the company level.
     */
    private SalesTargetActivity companyTargets() throws Exception {
        signIn(2);
        FounderActivity founder = Robolectric.buildActivity(FounderActivity.class).setup().get();
        // The founder screen shows the signed-in company's name before the button is used.
        assertEquals("Vintners Trading Co.", text(founder.getWindow().getDecorView(), com.example.lovec.vintners.R.id.company_name));
        tap(founder.findViewById(com.example.lovec.vintners.R.id.target_management));
        Intent intent = shadowOf(founder).getNextStartedActivity();
        assertEquals("company", intent.getStringExtra("level"));
        final SalesTargetActivity targets = Robolectric.buildActivity(SalesTargetActivity.class, intent).setup().get();
        // Both conditions are needed: the company amount and the two department rows load
        // separately.
        await(() -> "500.0".equals(((TextView) targets.findViewById(R.id.target_amount)).getText().toString())
                && ((RecyclerView) targets.findViewById(R.id.sales_target_list)).getAdapter().getItemCount() == 2);
        return targets;
    }

    @Test
    public void founderDrillsTheCompanyTargetDownToAColleague() throws Exception {
        final SalesTargetActivity targets = companyTargets();
        // The company target's unit is shown apart from its amount.
        assertEquals("万元", ((TextView) targets.findViewById(R.id.target_unit)).getText().toString());
        View sales = row(targets, R.id.sales_target_list, 0);
        assertEquals("销售部", text(sales, R.id.sales_target_title));
        assertEquals("300.0万元", text(sales, R.id.sales_target_money));
        // The second department has no share yet, so its amount block is hidden;
        // aDepartmentsShareIsSetAndShownInItsRow later assigns 200 and sees it shown.
        assertEquals(View.GONE, row(targets, R.id.sales_target_list, 1).findViewById(R.id.sales_target_ll).getVisibility());
        // turned, the screen is made again with its level's departments
        SalesTargetActivity turned = Robolectric.buildActivity(SalesTargetActivity.class, targets.getIntent()).setup().recreate().get();
        // The list is checked for null first, since the recreated screen may not have inflated it
        // yet.
        await(() -> turned.findViewById(R.id.sales_target_list) != null
                && ((RecyclerView) turned.findViewById(R.id.sales_target_list)).getAdapter().getItemCount() == 2);

        View liNa = salesColleague(targets);
        assertEquals("50.0万元", text(liNa, R.id.sales_target_money));
        // The second breadcrumb row names the department that was drilled into.
        assertEquals(" > 销售部", text(row(targets, R.id.navigation_list, 1), R.id.navigation_name));

        // Tapping the colleague's content opens her months; the intent is kept to open them twice
        // more.
        tap(liNa.findViewById(R.id.target_content));
        Intent colleague = shadowOf(targets).getNextStartedActivity();
        EmployeeTargetActivity months = months(colleague, "4.0");
        assertEquals("2026-01-01 00:00~2026-12-31 00:00", text(months.getWindow().getDecorView(), R.id.st_year));
        // One row per month, twelve in all.
        assertEquals(12, ((RecyclerView) months.findViewById(R.id.target_list)).getAdapter().getItemCount());
        ((EditText) row(months, R.id.target_list, 0).findViewById(R.id.target_month_amount)).setText("9");
        ((EditText) row(months, R.id.target_list, 2).findViewById(R.id.target_month_amount)).setText("7.5");
        ((EditText) row(months, R.id.target_list, 1).findViewById(R.id.target_month_amount)).setText(".");
        // submit is called directly with a null view. January gets 9, March 7.5, and February only
        // ".".
        months.submit(null);
        await(months::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // Reopened after saving, January reads 9.0 and March 7.5, while February reads 6.0 rather
        // than ".".
        months = months(colleague, "9.0");
        assertEquals("7.5", text(row(months, R.id.target_list, 2), R.id.target_month_amount));
        assertEquals("6.0", text(row(months, R.id.target_list, 1), R.id.target_month_amount));

        // The colleague's own CRM card still shows 50.0 万元, and the months screen it opens has the
        // saved March amount.
        AppCompatActivity crm = herCard("50.0", "万元");
        crm.findViewById(R.id.department_cv).performClick();
        months = months(shadowOf(crm).getNextStartedActivity(), "9.0");
        assertEquals("7.5", text(row(months, R.id.target_list, 2), R.id.target_month_amount));
    }

    /** 销售部 opened from the company's targets: its first colleague, Li Na. */
    private View salesColleague(SalesTargetActivity targets) throws Exception {
        // Tapping the first department's content reloads the same list with that department's
        // members.
        tap(row(targets, R.id.sales_target_list, 0).findViewById(R.id.target_content));
        // The count is 2 both before and after the drill-down, so the wait also needs the first
        // title to change to the colleague.
        await(() -> ((RecyclerView) targets.findViewById(R.id.sales_target_list)).getAdapter().getItemCount() == 2
                && "Li Na".equals(text(row(targets, R.id.sales_target_list, 0), R.id.sales_target_title)));
        // The row is fetched again after loading rather than reused from before the reload.
        return row(targets, R.id.sales_target_list, 0);
    }

    @Test
    public void aColleaguesShareIsKeptInHerDepartmentsList() throws Exception {
        SalesTargetActivity targets = companyTargets();
        // The colleague row's modify button opens PopupSubmitWindow for her share.
        tap(salesColleague(targets).findViewById(R.id.modify_target));
        PopupSubmitWindow popup = Robolectric.buildActivity(PopupSubmitWindow.class, shadowOf(targets).getNextStartedActivity()).setup().get();
        ((EditText) popup.findViewById(R.id.submit_amount)).setText("80");
        popup.findViewById(R.id.submit).performClick();
        await(popup::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // A fresh company screen, drilled down again, shows the new 80.0 share from the backend.
        assertEquals("80.0万元", text(salesColleague(companyTargets()), R.id.sales_target_money));
        herCard("80.0", "万元");

        SalesTargetActivity again = companyTargets();
        tap(salesColleague(again).findViewById(R.id.modify_target));
        popup = Robolectric.buildActivity(PopupSubmitWindow.class, shadowOf(again).getNextStartedActivity()).setup().get();
        ((EditText) popup.findViewById(R.id.submit_amount)).setText("75");
        ((TextView) popup.findViewById(R.id.submit_unit)).setText("元");
        popup.findViewById(R.id.submit).performClick();
        await(popup::isFinishing);
        herCard("75.0", "元");
    }

    /** Li Na's own CRM tab, once her card shows the amount, in this unit, as does the months screen that the card opens. */
    private static AppCompatActivity herCard(String amount, String unit) throws Exception {
        // Signs out user 2 and signs in user 1. The returned JSON's me.content is stored in the
        // UserInformation singleton, so the CRM tab built next starts with user 1's details.
        server.BackendRule.signOut();
        UserInformation.getInstance().setUserInformationContent(new Gson().fromJson(server.BackendRule.signInEmployee(1)
                .getAsJsonObject("me").get("content"), UserInformationContent.class));
        // The fragment is hosted in an activity and waited on until the card shows the expected
        // amount.
        AppCompatActivity crm = Tabs.host(new CRMFrgament());
        Tabs.waitFor(crm, shown -> amount.equals(text(crm.getWindow().getDecorView(), R.id.employee_target_money)));
        assertEquals(amount, text(crm.getWindow().getDecorView(), R.id.employee_target_money));
        assertEquals(unit, text(crm.getWindow().getDecorView(), R.id.target_unit1));
        crm.findViewById(R.id.department_cv).performClick();
        View months = Robolectric.buildActivity(EmployeeTargetActivity.class, shadowOf(crm).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        // The months screen shows amount and unit in separate views; together they must read, for
        // example, "50.0" plus "万元".
        assertEquals(amount + unit, text(months, R.id.st_money) + text(months, R.id.st_unit));
        return crm;
    }

    /** A colleague's months, opened once January shows its amount. */
    private EmployeeTargetActivity months(Intent colleague, String january) throws Exception {
        EmployeeTargetActivity months = Robolectric.buildActivity(EmployeeTargetActivity.class, colleague).setup().get();
        // The January row is empty until the months load, so its amount marks the screen as ready.
        await(() -> january.equals(text(row(months, R.id.target_list, 0), R.id.target_month_amount)));
        return months;
    }

    @Test
    public void aDepartmentsShareIsSetAndShownInItsRow() throws Exception {
        final SalesTargetActivity targets = companyTargets();
        // The first department row's modify button opens the share popup.
        tap(row(targets, R.id.sales_target_list, 0).findViewById(R.id.modify_target));
        Intent intent = shadowOf(targets).getNextStartedActivity();
        PopupSubmitWindow popup = Robolectric.buildActivity(PopupSubmitWindow.class, intent).setup().get();
        // An empty submit only shows the toast and keeps the popup open for the next try.
        popup.findViewById(R.id.submit).performClick();
        assertEquals("请输入目标金额", ShadowToast.getTextOfLatestToast());

        ((EditText) popup.findViewById(R.id.submit_amount)).setText("120");
        popup.findViewById(R.id.submit).performClick();
        await(popup::isFinishing);
        assertEquals("分配成功", ShadowToast.getTextOfLatestToast());
        // The share is sent as a POST to the sale-decompose endpoint.
        assertTrue(backend.requests().contains("POST 203.0.113.10_37777/api/sale-decompose"));
        // The open screen updates its row without being rebuilt.
        assertEquals("120.0万元", text(row(targets, R.id.sales_target_list, 0), R.id.sales_target_money));

        SalesTargetActivity again = companyTargets();
        assertEquals("120.0万元", text(row(again, R.id.sales_target_list, 0), R.id.sales_target_money));
        tap(row(again, R.id.sales_target_list, 1).findViewById(R.id.modify_target));
        popup = Robolectric.buildActivity(PopupSubmitWindow.class, shadowOf(again).getNextStartedActivity()).setup().get();
        ((EditText) popup.findViewById(R.id.submit_amount)).setText("200");
        popup.findViewById(R.id.submit).performClick();
        await(popup::isFinishing);
        // After reloading, the second department's amount block is visible with 200.0万元.
        View market = row(companyTargets(), R.id.sales_target_list, 1);
        assertEquals("市场部", text(market, R.id.sales_target_title));
        assertEquals(View.VISIBLE, market.findViewById(R.id.sales_target_ll).getVisibility());
        assertEquals("200.0万元", text(market, R.id.sales_target_money));

        SalesTargetActivity sales = companyTargets();
        // Changing a department's share leaves the colleague's January amount at 4.0.
        tap(salesColleague(sales).findViewById(R.id.target_content));
        months(shadowOf(sales).getNextStartedActivity(), "4.0");
    }

    @Test
    public void theCompanyTargetShowsItsNewUnit() throws Exception {
        final SalesTargetActivity targets = companyTargets();
        // The company target's own modify button opens the popup for the total.
        targets.findViewById(R.id.sales_target_modify).performClick();
        Intent edit = shadowOf(targets).getNextStartedActivity();
        PopupSubmitWindow popup = Robolectric.buildActivity(PopupSubmitWindow.class, edit).setup().get();
        ((EditText) popup.findViewById(R.id.submit_amount)).setText("8");
        ((TextView) popup.findViewById(R.id.submit_unit)).setText("亿元");
        popup.findViewById(R.id.submit).performClick();
        await(popup::isFinishing);
        // Delivering the popup's result updates the unit at once, before any reload.
        shadowOf(targets).receiveResult(edit, 100, shadowOf(popup).getResultIntent());
        assertEquals("亿元", ((TextView) targets.findViewById(R.id.target_unit)).getText().toString());
        // Calling onResume directly triggers a reload, after which the amount reads 8.0 and the
        // unit is still 亿元.
        targets.onResume();
        await(() -> "8.0".equals(((TextView) targets.findViewById(R.id.target_amount)).getText().toString()));
        assertEquals("亿元", ((TextView) targets.findViewById(R.id.target_unit)).getText().toString());
    }

    @Test
    public void anEmployeeCreatesATargetOnceEveryFieldIsFilled() throws Exception {
        signIn(1);
        SalesTargetSettingActivity setting = Robolectric.buildActivity(SalesTargetSettingActivity.class).setup().get();
        // keepSetting is called directly with a null view. With nothing filled in, the fiscal year
        // is checked first.
        setting.keepSetting(null);
        assertEquals("请选择财年", ShadowToast.getTextOfLatestToast());

        // The year, start and end fields are each set to 2030-01-01 through their dialogs.
        pickDate(setting, R.id.sales_year);
        pickDate(setting, R.id.sales_sTime);
        pickDate(setting, R.id.sales_eTime);
        setting.findViewById(R.id.sales_unit).performClick();
        // The unit dialog's content holds a ViewGroup whose child 1 is the NumberPicker and child
        // 0 the confirm view; value 1 selects 千万.
        ViewGroup wheel = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((NumberPicker) wheel.getChildAt(1)).setValue(1);
        wheel.getChildAt(0).performClick();
        assertEquals("千万", ((MyTabButtonPlus) setting.findViewById(R.id.sales_unit)).getContent());
        // With dates and unit filled in, the next missing field is the target product.
        setting.keepSetting(null);
        assertEquals("请选择目标产品", ShadowToast.getTextOfLatestToast());

        tap(setting.findViewById(R.id.sales_product));
        Intent pick = shadowOf(setting).getNextStartedActivity();
        // A cancelled result with no data arrives first and must leave the screen ready for the
        // real pick.
        shadowOf(setting).receiveResult(pick, Activity.RESULT_CANCELED, null);
        final ContractSelectProductActivity products = Robolectric.buildActivity(ContractSelectProductActivity.class, pick).setup().get();
        // The product list loads asynchronously; it waits for both rows.
        await(() -> ((RecyclerView) products.findViewById(com.example.jswcrm.R.id.product_list)).getAdapter().getItemCount() == 2);
        ((CheckBox) row(products, com.example.jswcrm.R.id.product_list, 1)).setChecked(true);
        products.findViewById(com.example.jswcrm.R.id.determine).performClick();
        shadowOf(setting).receiveResult(pick, Activity.RESULT_OK, shadowOf(products).getResultIntent());
        // The picked product appears as the first row of the setting's product list.
        assertEquals("干红 750ml", text(row(setting, R.id.product_list, 0), R.id.product_name));

        setting.keepSetting(null);
        await(setting::isFinishing);
        assertEquals("目标设置成功", ShadowToast.getTextOfLatestToast());
        // Saving is recorded as a POST to the sale endpoint; contains matches the whole string.
        assertTrue(backend.requests().contains("POST 203.0.113.10_37777/api/sale"));
    }

    @Test
    public void theFoundersSettingIsCheckedLikeAnEmployees() throws Exception {
        signIn(2);
        // The founder's empty setting fails on the fiscal year first, like an employee's.
        Robolectric.buildActivity(SalesTargetSettingActivity.class).setup().get().keepSetting(null);
        assertEquals("请选择财年", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theResponsiblePersonPickerOpensASecondTime() throws Exception {
        signIn(1);
        SalesTargetSettingActivity setting = Robolectric.buildActivity(SalesTargetSettingActivity.class).setup().get();
        // The responsible-person field opens the department picker.
        setting.findViewById(R.id.sales_task).performClick();
        Intent pick = shadowOf(setting).getNextStartedActivity();
        // A first picker instance is taken through its whole life and destroyed before a second is
        // built from the same intent.
        Robolectric.buildActivity(LookOverDepartmentActivity.class, pick).setup().pause().stop().destroy();
        LookOverDepartmentActivity second = Robolectric.buildActivity(LookOverDepartmentActivity.class, pick).setup().get();
        second.findViewById(com.example.jswcrm.R.id.back).performClick();
        // Idling runs the work the back click posted, so that isFinishing reflects it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(second.isFinishing());
    }

    @Test
    public void anotherYearsTargetIsAskedFor() throws Exception {
        SalesTargetActivity targets = companyTargets();
        List<String> requests = backend.requests();
        chooseDate(targets, R.id.sales_year);
        // Waits until a recorded request carries year=2030 as a query parameter.
        await(() -> requests.toString().contains("&year=2030"));
    }

    private static void pickDate(Activity activity, int field) {
        chooseDate(activity, field);
        // Each date field must show 2030 at the start of its content after picking.
        assertTrue(((MyTabButtonPlus) activity.findViewById(field)).getContent().startsWith("2030"));
    }

    /** The field's picker set to 2030-01-01. */
    private static void chooseDate(Activity activity, int field) {
        activity.findViewById(field).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so 0 is January.
        date.updateDate(2030, 0, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the time dialog open after the date is confirmed; the latest dialog is then
        // the time dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog time = ShadowDialog.getLatestDialog();
        ((TimePickerDialog) time).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling again lets the field take the combined date and time.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
