/*
 * Walks through CloudMainTab end to end for a seeded employee, and through the account screen
 * opened from the personal-center fragment. The first test places the user information and token
 * in their singletons and passes the first authority as userInfoRoles. It switches bottom tabs by
 * calling onComplete with their RippleViews and waits for each tab's expected labels. It follows
 * links into other screens by building activities from the next started intent. The second test
 * picks a new department and post in the job list and feeds that result back to the account
 * screen.
 */
package com.example.cloudlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.andexert.library.RippleView;
import com.example.base_library.token.MyToken;
import com.example.base_library.userInfo.UserInformation;
import com.example.base_library.userInfo.user.UserInformationContent;
import com.example.jswcrm.ui.OrdersLIstActivity;
import com.example.lovec.vintners.frament.Tabs;
import com.example.lovec.vintners.ui.Screens;
import com.example.oa.activityuseflow.activityshowflow.ActivityUseFlow;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CloudMainTabTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Test
    public void showsTheRolesTabsAndWhatEachTabServes() throws Exception {
        UserInformationContent employee;
        // Seeded user 1 is the employee; only its "me.content" object becomes the signed-in user
        // information.
        employee = new Gson().fromJson(server.BackendRule.seededUser(1).getAsJsonObject("me").get("content"), UserInformationContent.class);
        UserInformation.getInstance().setUserInformationContent(employee);
        MyToken.getInstance().setMapToken(Collections.singletonMap("access_token", "tok-13800000002"));
        // CloudMainTab receives the user's first authority as the role it is built for.
        Intent intent = new Intent().putExtra("userInfoRoles", employee.getAuthorities().get(0));
        CloudMainTab tab = Robolectric.buildActivity(CloudMainTab.class, intent).setup().get();

        // Tabs.waitFor returns the labels the tab shows; the list is the failure message, so a
        // miss shows everything that was found.
        List<String> shown = Tabs.waitFor(tab, "消息", "我的", "仓库", "OA", "CRM", "报表", "供应商", "暂无消息");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("消息", "我的", "仓库", "OA", "CRM", "报表", "供应商", "暂无消息")));

        // Tabs are switched by calling onComplete directly with the bottom-menu RippleView for
        // that tab.
        tab.onComplete((RippleView) tab.findViewById(R.id.bottom_menu_rv6));
        shown = Tabs.waitFor(tab, "杭州一号仓", "窖藏五年");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("杭州一号仓", "窖藏五年")));

        tab.onComplete((RippleView) tab.findViewById(R.id.bottom_menu_rv5));
        shown = Tabs.waitFor(tab, "Li Na", "销售部  销售", "Vintners Trading Co.", "检测更新");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Li Na", "销售部  销售", "Vintners Trading Co.", "检测更新")));
        assertEquals(android.view.View.VISIBLE, tab.findViewById(R.id.company_staff).getVisibility());
        tab.findViewById(R.id.activitypersonalcenter_update).performClick();
        // Pressing the update row must end in a toast with this exact text; BackendRule.await
        // waits for it.
        server.BackendRule.await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        tab.onComplete((RippleView) tab.findViewById(R.id.bottom_menu_rv2));
        shown = Tabs.waitFor(tab, "2条", "差旅报销单", "等待审核", "请假申请");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("2条", "差旅报销单", "等待审核", "请假申请")));
        // Opening a flow row passes its flow and form ids as string extras.
        Screens.row(tab, "请假申请").performClick();
        Intent leave = shadowOf(tab).getNextStartedActivity();
        assertEquals("1", leave.getStringExtra("flowId"));
        assertEquals("11", leave.getStringExtra("formId"));
        // The started intent builds ActivityUseFlow, so the form the row opens is checked as well.
        shown = Tabs.waitFor(Robolectric.buildActivity(ActivityUseFlow.class, leave).setup().get(), "事由", "王经理");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("事由", "王经理")));

        tab.onComplete((RippleView) tab.findViewById(R.id.bottom_menu_rv3));
        shown = Tabs.waitFor(tab, "2026", "50.0", "Wang Fang", "2人", "客户 12");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("2026", "50.0", "Wang Fang", "2人", "客户 12")));
        // A label from the earlier flow tab must be absent here, which shows the tab's content was
        // replaced.
        assertTrue(!shown.contains("差旅报销单"));

        tab.findViewById(R.id.subordinate_ll).performClick();
        Intent subordinates = shadowOf(tab).getNextStartedActivity();
        // The intent from the subordinate row builds MyEmployeeListActivity, which must show its
        // title and the subordinate.
        shown = Screens.waitFor(Robolectric.buildActivity(com.example.cloudlibrary.ui.MyEmployeeListActivity.class, subordinates).setup().get(), "Wang Fang");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("我的下属", "Wang Fang")));

        Screens.tap(tab.findViewById(R.id.crm_order));
        Intent orders = shadowOf(tab).getNextStartedActivity();
        // The order entry must start OrdersLIstActivity.
        assertEquals(OrdersLIstActivity.class.getName(), orders.getComponent().getClassName());

        tab.onComplete((RippleView) tab.findViewById(R.id.bottom_menu_rv7));
        shown = Tabs.waitFor(tab, "茅台镇酒厂");
        assertTrue(shown.toString(), shown.contains("茅台镇酒厂"));
    }

    @Test
    public void theEmployeesAccountShowsHisPostAndSwitchesIt() throws Exception {
        // This test takes its user record from signInEmployee(1) instead of seededUser.
        UserInformation.getInstance().setUserInformationContent(new Gson().fromJson(server.BackendRule.signInEmployee(1)
                .getAsJsonObject("me").get("content"), UserInformationContent.class));
        // The fragment is hosted alone in an AppCompatActivity by Tabs.host; "mian" is passed as
        // it stands.
        android.support.v7.app.AppCompatActivity mine = Tabs.host(new com.example.cloudlibrary.fragment.FragmentPersonalCenter("mian"));
        Tabs.waitFor(mine, "销售部  销售");
        mine.findViewById(R.id.signin).performClick();
        com.brirerix.EmployeeInformationActivity_ account = Robolectric.buildActivity(com.brirerix.EmployeeInformationActivity_.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        List<String> shown = Screens.waitFor(account, "Li Na", "销售部", "销售", "sales", "王明");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Li Na", "销售部", "销售", "sales", "王明")));

        Screens.ripple(account.findViewById(R.id.employee_invitation_department_post));
        // Tapping the department-post row starts the job picker; this intent both builds the
        // picker and serves as the request in receiveResult.
        Intent pick = shadowOf(account).getNextStartedActivity();
        com.brirerix.JobListSelectActivity_ posts = Robolectric.buildActivity(com.brirerix.JobListSelectActivity_.class, pick).setup().get();
        android.widget.ListView list = posts.findViewById(R.id.job_list);
        // Item 1 of the job list is a department and post joined by "-"; clicking it sets the
        // picker's result.
        assertEquals("市场部-市场专员", list.getAdapter().getItem(1));
        list.performItemClick(null, 1, 1);
        // The picker's result code and intent are handed back to the account screen, which must
        // then show the pair split into separate department and post fields.
        shadowOf(account).receiveResult(pick, shadowOf(posts).getResultCode(), shadowOf(posts).getResultIntent());
        assertEquals("市场部", ((android.widget.TextView) account.findViewById(R.id.employee_invitation_department)).getText().toString());
        assertEquals("市场专员", ((android.widget.TextView) account.findViewById(R.id.employee_invitation_post)).getText().toString());
    }
}
