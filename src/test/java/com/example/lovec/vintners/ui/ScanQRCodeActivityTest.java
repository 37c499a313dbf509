/*
 * Robolectric tests of the QR scanner in each mode, chosen by the status extra. scan() puts the
 * code text in the system property zxing.scan, which the scanner reads as what the camera saw, and
 * builds the screen. noCode() clears that property after each test so that no code carries over.
 * signedIn() gives the user a profile, an access token and the camera permission. Each test waits
 * for a dialog, a toast or a started activity, and checks the requests recorded by the backend
 * rule.
 */
package com.example.lovec.vintners.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.widget.CheckBox;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.myinterface.Token_;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The QR scanner in each of its modes; the "camera" sees the text of the property zxing.scan. */
@RunWith(RobolectricTestRunner.class)
public class ScanQRCodeActivityTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Before
    public void signedIn() throws ReflectiveOperationException {
        Account.signedIn("13800000001");
        Account.profile("{\"uid\": 1001, \"username\": \"13800000001\", \"authorities\": []}");
        // The token is stored through Token_, the store the authorising requests draw on.
        new Token_(RuntimeEnvironment.getApplication()).edit().accessToken().put("tok-13800000001").apply();
        // Without the CAMERA grant the scanner could not start, so the property would never be
        // read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
    }

    @After
    public void noCode() {
        System.clearProperty("zxing.scan");
    }

    private static ScanQRCodeActivity_ scan(int status, String code) {
        // The property has to be set before the activity is built, because setup() runs the scan
        // at once.
        System.setProperty("zxing.scan", code);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanQRCodeActivity_.class).putExtra("status", status);
        return Robolectric.buildActivity(ScanQRCodeActivity_.class, intent).setup().get();
    }

    private static String base64(String s) {
        // Base64.DEFAULT ends its output with a newline, so callers that place the value inside
        // JSON trim it first.
        return Base64.encodeToString(s.getBytes(), Base64.DEFAULT);
    }

    @Test
    public void aWebLoginIsAuthorisedWhileTheCodeIsFresh() throws Exception {
        // datetime is in seconds: if the clock reads 5,000,000 ms, the value is 5,000 + 300 =
        // 5,300, five minutes ahead, so the code is still fresh.
        long later = System.currentTimeMillis() / 1000 + 300;
        ScanQRCodeActivity_ screen = scan(0, "{\"aid\": \"a77\", \"datetime\": \"" + later + "\"}");
        Account.await(() -> ShadowDialog.getLatestDialog() != null);
        // The login is only authorised after the confirm button of the dialog is pressed.
        Account.press(ShadowDialog.getLatestDialog(), "确定");
        Account.await(() -> "授权成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
        // The aid from the code ends up as a query parameter of the scan POST.
        assertTrue(backend.requests().toString().contains("POST api.winetrade.example/api/qrcode/scan?aid=a77"));
    }

    @Test
    public void anExpiredWebLoginCodeIsRefused() throws Exception {
        // Sixty seconds in the past, so the code counts as expired.
        long earlier = System.currentTimeMillis() / 1000 - 60;
        scan(0, "{\"aid\": \"a78\", \"datetime\": \"" + earlier + "\"}");
        Account.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        // The dialog's text is looked for across its whole window, because its view ids are not
        // known here.
        dialog.getWindow().getDecorView().findViewsWithText(found, "二维码已过期请重新刷新网页。", android.view.View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        // The pause gives any background request time to reach the backend, so the missing scan
        // request below shows a refusal and not just a slow call.
        Thread.sleep(200);
        assertTrue(!backend.requests().toString().contains("qrcode/scan"));
    }

    @Test
    public void anInterviewSignInPicksThePosts() throws Exception {
        // The company id goes in base64 and trimmed, so no raw newline ends up inside the JSON
        // string.
        ScanQRCodeActivity_ screen = scan(1, "{\"company\": \"" + base64("c-0002").trim() + "\"}");
        // the posts' dialog, which follows the 加载中 one once the company's posts are in
        Account.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.positionList_RecyclerView) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView posts = (RecyclerView) dialog.findViewById(R.id.positionList_RecyclerView);
        // The posts list is laid out by hand so its rows exist as children before the second row's
        // checkbox is checked.
        posts.measure(0, 0);
        posts.layout(0, 0, 1000, 1000);
        ((CheckBox) posts.getChildAt(1)).setChecked(true);
        dialog.findViewById(R.id.interviews_register).performClick();
        Account.await(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
        String seen = backend.requests().toString();
        // The first request fetches the posts of the company, decoded back to c-0002 from the
        // code.
        assertTrue(seen, seen.contains("POST api.app-server.example/api/job/aboutfacesignpost?companyId=c-0002"));
        // The second request records the sign-in on another host, under a bespeakId.
        assertTrue(seen, seen.contains("POST api.recruit.example/api/job/aboutfacesign?bespeakId=12"));
    }

    @Test
    public void aPcCloudLoginIsConfirmedOnThePhone() throws Exception {
        ScanQRCodeActivity_ screen = scan(2, "{\"sessionId\": \"s-42\", \"url\": \"http://portal.example/cloud/login\"}");
        // The scanner hands over to the next screen asynchronously, so the test waits until a
        // started intent is there.
        Account.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(CloudLoginActivity_.class.getName(), open.getComponent().getClassName());
        assertEquals("s-42", open.getStringExtra("sessionId"));
        // The confirm screen is built from the same intent, so it receives the sessionId the code
        // carried.
        CloudLoginActivity_ confirm = Robolectric.buildActivity(CloudLoginActivity_.class, open).setup().get();
        confirm.findViewById(R.id.cloud_login).performClick();
        Account.await(() -> "云端登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void aFriendsCardOpensTheirProfile() throws Exception {
        // Here the code is plain base64 text with no JSON around it, left untrimmed.
        ScanQRCodeActivity_ screen = scan(3, base64("jsw1002"));
        Account.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.evronia.contact.ContactProfileActivity_", open.getComponent().getClassName());
        assertEquals("jsw1002", open.getStringExtra("userId"));
    }

    @Test
    public void anAuditNumberOpensTheAuditAndOtherTextIsShown() throws Exception {
        // With status 101 this code opens the audit screen.
        ScanQRCodeActivity_ audit = scan(101, "20261216");
        Account.await(() -> shadowOf(audit).peekNextStartedActivity() != null);
        assertEquals(AuditScanQRActivity_.class.getName(), shadowOf(audit).getNextStartedActivity().getComponent().getClassName());
        // A code of another form goes to the result screen, with the raw text passed in the
        // content extra.
        ScanQRCodeActivity_ other = scan(101, "1234");
        Account.await(() -> shadowOf(other).peekNextStartedActivity() != null);
        Intent open = shadowOf(other).getNextStartedActivity();
        assertEquals(ScanQRCodeResultActivity_.class.getName(), open.getComponent().getClassName());
        assertEquals("1234", open.getStringExtra("content"));
    }
}
