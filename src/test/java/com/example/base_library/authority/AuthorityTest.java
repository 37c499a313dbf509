/*
 * Checks how the employee-information request fills AuthorityBean and what later requests derive
 * from it. A NetWorkRequest is sent through InterfaceAddress whose callback stores either the body
 * or, on failure, an empty string in a one-slot array. await then drives the main looper until
 * that slot fills and clears it again. The token placed in MyToken decides which seeded user the
 * backend answers for. The recorded request list shows that a contract search uses the company id
 * from the stored employee record.
 */
package com.example.base_library.authority;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.authority.authent.authority.Authority;
import com.example.base_library.authority.authent.authority.AuthorityContentEmployee;
import com.example.base_library.network.INetWorkData;
import com.example.base_library.network.NetWorkRequest;
import com.example.base_library.token.MyToken;
import com.example.data_library.InterfaceAddress;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AuthorityTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * null means still pending, "" means accessFailure ran, and any other value is the response
     * body.
     */
    private final String[] answer = new String[1];

    private NetWorkRequest request() {
        return new NetWorkRequest(activity, new INetWorkData() {
            @Override
            public void success(String obj, int wat) {
                answer[0] = obj;
            }

            @Override
            public void accessFailure(int wat) {
                answer[0] = "";
            }
        });
    }

    private String await() throws InterruptedException {
        // Bounded poll: up to 600 steps, each advancing the main looper by 50 ms and sleeping 50
        // ms of real time.
        for (int i = 0; i < 600 && answer[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        String got = answer[0];
        // Resetting the slot to null lets one test await a second request; otherwise the next
        // await would return the previous answer at once.
        answer[0] = null;
        return got;
    }

    @Test
    public void theEmployeeRecordGivesTheCompanyThatContractSearchesUse() throws Exception {
        MyToken.getInstance().setMapToken(Collections.singletonMap("access_token", "tok-13800000002"));
        InterfaceAddress.getInstance().getEmployeeInformation(request());
        // The parsed record must be stored in AuthorityBean before the contract search is sent,
        // because the expected query carries the employee's company id.
        AuthorityBean.getInstance().setAuthority(new Gson().fromJson(await(), Authority.class));

        Authority authority = AuthorityBean.getInstance().getAuthority();
        // For a plain employee the content has no company object, so the company id can only come
        // from the employee record.
        assertNull(authority.getContent().getCompany());
        AuthorityContentEmployee employee = authority.getContent().getEmployee();
        assertEquals("c-0002", employee.getCompany_uuid());
        assertEquals("s-0002", employee.getStaff_uuid());

        InterfaceAddress.getInstance().getCompanyContractSearch(request(), "wine");
        // Only the outgoing request matters here; waiting for the answer ensures the request has
        // been made before requests() is read.
        await();
        // The whole request list is the failure message, so a mismatch shows every request that
        // was actually recorded.
        assertTrue(backend.requests().toString(), backend.requests().contains(
                "GET 203.0.113.10_37777/api/contracts?partAuuid=c-0002&all=true&withSubordinate=true&keyword=wine"));
    }

    @Test
    public void aFounderHasTheCompanyBesideHisEmployeeRecord() throws Exception {
        MyToken.getInstance().setMapToken(Collections.singletonMap("access_token", "tok-13800000003"));
        InterfaceAddress.getInstance().getEmployeeInformation(request());
        // The founder's record is only parsed, not stored; it must carry both a company object and
        // an employee record with the same company id.
        Authority authority = new Gson().fromJson(await(), Authority.class);
        assertEquals("owner", authority.getContent().getCrmRole());
        assertEquals("c-0003", authority.getContent().getEmployee().getCompany_uuid());
        assertEquals("c-0003", authority.getContent().getCompany().getCompanyUUID());
        assertEquals("Zhang Wei", authority.getContent().getCompany().getOperName());
        assertEquals(Long.valueOf(1514764800000L), authority.getContent().getCompany().getStartDate());
        assertEquals(Collections.singletonList(0), authority.getContent().getCompanyLevels());
    }

    @Test
    public void withoutATokenTheEmployeeRecordIsRefusedAndSignInIsOffered() throws Exception {
        // This test sets no token, and the test expects the request to fail: accessFailure writes
        // "" and a sign-in dialog is showing.
        InterfaceAddress.getInstance().getEmployeeInformation(request());
        assertEquals("", await());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
