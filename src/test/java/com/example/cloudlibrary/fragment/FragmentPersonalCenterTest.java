/*
 * Tests FragmentPersonalCenter hosted alone in an activity. It checks what the page shows for a
 * founder, for a demo user without authorities and for a signed-out user, and where its rows lead.
 * It also checks that the page stops reacting to the sign-in broadcast once removed and that the
 * hotline call happens once. Each test builds the fragment with "mian", hosts it through
 * Tabs.host, and reads started activities and services from the activity's shadow.
 */
package com.example.cloudlibrary.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.cloudlibrary.R;

import com.example.base_library.token.MyToken;
import com.example.base_library.userInfo.UserInformation;
import com.example.base_library.userInfo.user.UserInformationContent;
import com.example.lovec.vintners.frament.Tabs;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FragmentPersonalCenterTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Test
    public void showsTheFoundersCompanyFromTheEmployeeRecord() throws Exception {
        // Seeded user 2 is the founder; the founder's own token is set next.
        UserInformation.getInstance().setUserInformationContent(new Gson().fromJson(server.BackendRule.seededUser(2)
                .getAsJsonObject("me").get("content"), UserInformationContent.class));
        MyToken.getInstance().setMapToken(Collections.singletonMap("access_token", "tok-13800000003"));
        FragmentPersonalCenter center = new FragmentPersonalCenter("mian");
        center.setType("staff");
        AppCompatActivity activity = Tabs.host(center);
        List<String> shown = Tabs.waitFor(activity, "Zhang Wei", "公司创始人", "Vintners Trading Co.");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Zhang Wei", "公司创始人", "Vintners Trading Co.")));

        activity.findViewById(com.example.cloudlibrary.R.id.signin).performClick();
        Intent profile = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("com.brirerix.EmployeeInformationActivity_", profile.getComponent().getClassName());
        // For the founder, the profile screen is opened with type "2" as a string extra.
        assertEquals("2", profile.getStringExtra("type"));

        // the founder has no staff record, so the company row has nothing to open
        com.example.lovec.vintners.ui.Screens.tap(activity.findViewById(R.id.oa_company));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aRemovedPageNoLongerTakesTheSignInBroadcast() throws Exception {
        FragmentPersonalCenter center = new FragmentPersonalCenter("mian");
        AppCompatActivity activity = Tabs.host(center);
        // commitNow removes the fragment at once, so the broadcast below reaches a page that is
        // already gone.
        activity.getSupportFragmentManager().beginTransaction().remove(center).commitNow();
        // sendBroadcastSync delivers on this thread before it returns, so the check below sees any
        // service the page would start; none must have started.
        android.support.v4.content.LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent("refreshSignIn"));
        assertEquals(null, shadowOf(activity).getNextStartedService());
    }

    @Test
    public void theDemoUserWithoutAuthoritiesIsShownWithTheAudit() throws Exception {
        // Only uid and username are given, so this user has no authorities.
        UserInformation.getInstance().setUserInformationContent(new Gson().fromJson("{\"uid\": 1009, \"username\": \"demo_user\"}",
                UserInformationContent.class));
        FragmentPersonalCenter center = new FragmentPersonalCenter("mian");
        AppCompatActivity activity = Tabs.host(center);
        assertTrue(Tabs.waitFor(activity, "demo_user").contains("demo_user"));
        // The audit row must be visible for this user.
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.audit_ll).getVisibility());

        // a kept staff record of this user without department, post or company shows its name
        center.staffs = new Gson().fromJson("{\"content\": {\"uid\": \"1009\", \"name\": \"演示员\"}}", com.example.data_library.staff.oa.Staff.class);
        // onResume is called directly so that the page re-reads the staffs field assigned above.
        center.onResume();
        assertTrue(Tabs.waitFor(activity, "演示员").contains("演示员"));
        com.example.lovec.vintners.ui.Screens.tap(activity.findViewById(R.id.oa_company));
        // Without a company in the staff record, tapping the company row opens nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void asksASignedOutUserToSignIn() throws Exception {
        AppCompatActivity activity = Tabs.host(new FragmentPersonalCenter("mian"));
        List<String> shown = Tabs.waitFor(activity, "登录/注册");
        assertTrue(shown.toString(), shown.contains("登录/注册"));
    }

    @Test
    public void eachRowShowsTheLabelItsCodeNames() {
        AppCompatActivity activity = Tabs.host(new FragmentPersonalCenter("mian"));
        // rows and labels are parallel arrays, so an entry's position must match in both.
        int[] rows = {R.id.activitypersonalcenter_msg, R.id.activitypersonalcenter_collection, R.id.activitypersonalcenter_audit,
                R.id.activitypersonalcenter_qiyeruzhu, R.id.activitypersonalcenter_juese, R.id.activitypersonalcenter_update,
                R.id.activitypersonalcenter_feedbacks};
        String[] labels = {"我的消息", "我的收藏", "资质审核", "企业入驻", "身份类型", "检测更新", "问题反馈"};
        for (int i = 0; i < rows.length; i++) {
            // Each row's first child is the TextView holding its label.
            assertEquals(labels[i], ((TextView) ((ViewGroup) activity.findViewById(rows[i])).getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void theSettingsLineOpensTheSettings() {
        AppCompatActivity activity = Tabs.host(new FragmentPersonalCenter("mian"));
        activity.findViewById(R.id.personalsetting_Cancellation).performClick();
        assertEquals("com.example.lovec.vintners.ui.ActivityPersonalSettings_",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHotlineIsCalledOnceWhenTheCallIsAllowed() throws Exception {
        FragmentPersonalCenter center = new FragmentPersonalCenter("mian");
        AppCompatActivity activity = Tabs.host(center);
        // Screens.callsOnceAllowed drives the call through request code 257 and center::callTask,
        // and the test expects exactly one call.
        assertEquals(1, com.example.lovec.vintners.ui.Screens.callsOnceAllowed(activity, center, 257, center::callTask));
    }
}
