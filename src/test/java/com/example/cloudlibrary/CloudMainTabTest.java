package com.example.cloudlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.andexert.library.RippleView;
import com.example.base_library.token.MyToken;
import com.example.base_library.userInfo.UserInformation;
import com.example.base_library.userInfo.user.UserInformationContent;
import com.example.jswcrm.ui.OrdersLIstActivity;
import com.example.lovec.vintners.frament.Tabs;
import com.example.lovec.vintners.ui.Screens;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        employee = new Gson().fromJson(server.BackendRule.seededUser(1).getAsJsonObject("me").get("content"), UserInformationContent.class);
        UserInformation.getInstance().setUserInformationContent(employee);
        MyToken.getInstance().setMapToken(Collections.singletonMap("access_token", "tok-13800000002"));
        Intent intent = new Intent().putExtra("userInfoRoles", employee.getAuthorities().get(0));
        CloudMainTab tab = Robolectric.buildActivity(CloudMainTab.class, intent).setup().get();

        for (int id : new int[]{R.id.bottom_menu_rv4, R.id.bottom_menu_rv6}) {
            assertEquals(View.GONE, tab.findViewById(id).getVisibility());
        }
        List<String> shown = Tabs.waitFor(tab, "OA", "CRM", "供应商");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("OA", "CRM", "供应商")));

        tab.onComplete((RippleView) tab.findViewById(R.id.bottom_menu_rv2));
        shown = Tabs.waitFor(tab, "2条", "差旅报销单", "等待审核", "请假申请");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("2条", "差旅报销单", "等待审核", "请假申请")));

        tab.onComplete((RippleView) tab.findViewById(R.id.bottom_menu_rv3));
        shown = Tabs.waitFor(tab, "2026年度销售目标", "50000.0", "Wang Fang", "2人", "客户 12");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("2026年度销售目标", "50000.0", "Wang Fang", "2人", "客户 12")));
        assertTrue(!shown.contains("差旅报销单"));

        tab.findViewById(R.id.subordinate_ll).performClick();
        Intent subordinates = shadowOf(tab).getNextStartedActivity();
        shown = Screens.waitFor(Robolectric.buildActivity(com.example.cloudlibrary.ui.MyEmployeeListActivity.class, subordinates).setup().get(), "Wang Fang");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("我的下属", "Wang Fang")));

        Screens.tap(tab.findViewById(R.id.crm_order));
        Intent orders = shadowOf(tab).getNextStartedActivity();
        assertEquals(OrdersLIstActivity.class.getName(), orders.getComponent().getClassName());

        tab.onComplete((RippleView) tab.findViewById(R.id.bottom_menu_rv7));
        shown = Tabs.waitFor(tab, "茅台镇酒厂");
        assertTrue(shown.toString(), shown.contains("茅台镇酒厂"));
    }
}
