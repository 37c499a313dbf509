/*
 * Robolectric tests that start the main OA screen, tap one analysis row and build whichever
 * activity that tap started. Each test then checks the figures shown and the requests the fake
 * backend logged. Before each test, the employee record of seeded user 1 is installed as the
 * signed-in authority. All four tests go through open. The request checks match an endpoint prefix
 * and then each query parameter with its own regex, so the order of parameters in the URL does not
 * matter.
 */
package com.example.oa.activityanalyze;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.example.base_library.AppConfig;
import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.authority.authent.authority.Authority;
import com.example.jswoa.R;
import com.example.lovec.vintners.frament.Tabs;
import com.example.oa.ActivityMain;
import com.example.oa.OaScreens;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyzeTest {
    /**
     * The rule supplies the fake backend for each test. Its requests() log is searched by prefixes
     * of the form "METHOD host/path?", which is the shape the assertions expect.
     */
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Before
    public void signedInStaff() throws Exception {
        // The employee JSON is parsed into Authority with Gson, so any screen that reads
        // AuthorityBean sees a staff member.
        AuthorityBean.getInstance().setAuthority(new Gson().fromJson(server.BackendRule.seededUser(1).get("employee"), Authority.class));
    }

    /**
     * Opens ActivityMain through the app's start-intent helper and taps the row with the given
     * text. It then builds the started activity from its class name and intent, so the test holds
     * a real, set-up instance and not only the intent. Last, it waits for the expected texts and
     * returns the screen.
     */
    private AppCompatActivity open(String row, String... expected) throws Exception {
        ActivityMain main = OaScreens.open(host -> AppConfig.getStartActivityIntent(host, "com.example.oa.ActivityMain"));
        OaScreens.clickText(main, row);
        android.content.Intent intent = shadowOf(main).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        AppCompatActivity screen = Robolectric.buildActivity((Class<AppCompatActivity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        List<String> shown = Tabs.waitFor(screen, expected);
        // The containsAll check is what fails the test, and its message lists everything that was
        // on screen.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(expected)));
        return screen;
    }

    @Test
    public void ordersOfTheMonth() throws Exception {
        open("订单分析", "26", "¥58,600", "华润酒店", "金樽餐厅", "悦来商行", "Li Na");
        // The staff list is fetched from next_staff.
        assertTrue(backend.requests().toString(), backend.requests().stream().anyMatch(r -> r.startsWith("GET api.example/public/app/next_staff?")));
        // The expected date value is the current year and month as yyyy-MM. The regex then
        // requires date to equal it exactly, followed by '&' or the end of the URL.
        String month = new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date());
        assertTrue(backend.requests().toString(), backend.requests().stream().anyMatch(r -> r.startsWith("GET api.example/public/order/order_analyse?") && r.matches(".*[?&]date=" + month + "(&.*)?")));
        // for the staff member and the product that the pickers hold
        assertTrue(backend.requests().toString(), backend.requests().stream().anyMatch(r -> r.startsWith("GET api.example/public/order/order_analyse?")
                && r.matches(".*[?&]post_code=s-0002(&.*)?") && r.matches(".*[?&]goods_code=P-1(&.*)?")));
    }

    @Test
    public void productSalesByCustomerAndProduct() throws Exception {
        // This test only checks the screen: an amount, a customer and product name, and their
        // share percentages.
        open("产品分析", "320", "¥96,000", "华润酒店", "45%", "窖藏五年", "62%");
    }

    @Test
    public void customers() throws Exception {
        AppCompatActivity screen = open("客户分析", "客户分析", "40", "6", "18");
        List<String> log = backend.requests();
        // Calendar.MONTH counts from 0, so adding 1 gives the 1–12 value the request carries:
        // January is 0 and becomes month=1.
        assertTrue(log.toString(), askedClients(log, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1));

        // another year picked in the year popup reloads its January
        screen.findViewById(R.id.rlYearContent).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        // Picking item 0 of the year popup is expected to request 2016 with month 1. The wait
        // polls the request log until that request shows up.
        Tabs.waitFor(screen, shown -> askedClients(log, 2016, 1));
        assertTrue(log.toString(), askedClients(log, 2016, 1));
    }

    /**
     * True if any logged customer-analyse GET carries both values. Each regex needs '&' or the end
     * of the URL right after the value, so month=1 does not match a URL with month=12: after "1"
     * comes "2", which is neither.
     */
    private static boolean askedClients(List<String> log, int year, int month) {
        return log.stream().anyMatch(r -> r.startsWith("GET 203.0.113.10_37777/api/customer/search/analyze?")
                && r.matches(".*[?&]year=" + year + "(&.*)?") && r.matches(".*[?&]month=" + month + "(&.*)?"));
    }

    @Test
    public void visitsOfAStaffMember() throws Exception {
        open("拜访分析", "拜访分析", "20", "15", "9");
        // The staff filter is checked with contains, not with the anchored regexes used above.
        assertTrue(backend.requests().toString(), backend.requests().stream().anyMatch(r -> r.startsWith("GET 203.0.113.10_37777/api/customer-visit/search/analyze?") && r.contains("postCode=s-0002")));
    }
}
