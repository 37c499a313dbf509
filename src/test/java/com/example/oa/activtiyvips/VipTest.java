/*
 * Opens the main screen, goes to the member list, and checks the list, a member's detail and the
 * member map against the backend rule's seeded members. list() is the shared entry point. It
 * builds the list screen from the intent that the main screen started and waits for two names, so
 * each test starts with the list loaded. Requests made by the screens are checked through the
 * rule's request log.
 */
package com.example.oa.activtiyvips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.example.base_library.AppConfig;
import com.example.jswoa.R;
import com.example.lovec.vintners.frament.Tabs;
import com.example.oa.ActivityMain;
import com.example.oa.OaScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VipTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    private ActivtiyVipLists list() throws Exception {
        // The main activity is found by its class name through AppConfig.
        ActivityMain main = OaScreens.open(host -> AppConfig.getStartActivityIntent(host, "com.example.oa.ActivityMain"));
        OaScreens.clickText(main, "会员列表");
        ActivtiyVipLists list = Robolectric.buildActivity(ActivtiyVipLists.class, shadowOf(main).getNextStartedActivity()).setup().get();
        List<String> shown = Tabs.waitFor(list, "陈先生", "林女士");
        // Checks the first member's row values along with the second member's name.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("陈先生", "13900000001", "中国", "12", "林女士")));
        return list;
    }

    @Test
    public void listsTheMembers() throws Exception {
        // Signing in employee 1 before the list opens decides which companyUuid the list query
        // carries.
        server.BackendRule.signInEmployee(1);
        list();
        // The signed-in employee's own company is asked for.
        assertTrue(backend.requests().toString(), backend.requests().stream().anyMatch(r -> r.startsWith("GET 203.0.113.10_37777/api/weixin/members/vips.json?") && r.contains("companyUuid=c-0002")));
    }

    @Test
    public void showsAMembersClaims() throws Exception {
        ActivtiyVipLists list = list();
        OaScreens.clickText(list, "林女士");
        Intent intent = shadowOf(list).getNextStartedActivity();
        ActivityVipOne one = Robolectric.buildActivity(ActivityVipOne.class, intent).setup().get();
        // Waits for a claim's product, points and time, which come from the history request
        // checked below.
        List<String> shown = Tabs.waitFor(one, "窖藏五年", "+5.00", "领取时间: 2026-12-08 20:05");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("林女士", "o-1002", "上海-上海", "窖藏五年", "+5.00", "干红 750ml")));
        // The map view on the detail screen must be visible for this member.
        assertEquals(View.VISIBLE, one.findViewById(R.id.viewMap).getVisibility());
        assertTrue(backend.requests().contains("GET 203.0.113.10_37777/api/weixin/members/history.json?openid=o-1002"));
    }

    @Test
    public void mapsWhereMembersScanned() throws Exception {
        ActivtiyVipLists list = list();
        OaScreens.clickText(list, "会员分布地图");
        ActivityVipMap map = Robolectric.buildActivity(ActivityVipMap.class, shadowOf(list).getNextStartedActivity()).setup().get();
        List<String> seen = backend.requests();
        // The wait watches the request list taken just before it until a products query appears.
        Tabs.waitFor(map, any -> seen.stream().anyMatch(r -> r.startsWith("GET 203.0.113.10_37777/api/weixin/members/products.json?")));
        // The products query must carry this productCode.
        assertTrue(backend.requests().toString(), backend.requests().stream().anyMatch(r -> r.contains("products.json?") && r.contains("productCode=pr_lib_2017092014354916030")));
    }
}
