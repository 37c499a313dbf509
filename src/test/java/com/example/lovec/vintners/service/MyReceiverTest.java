/*
 * Sends the push library's notification-opened broadcast with a JSON extra and checks which
 * activity the receiver starts for each message type. Type 1 opens the quote form, 2 the inquiry
 * screen, 3 the recruit screen with tag 1, and 1001 a contract audit chosen by auditStatus. Before
 * each test a signed-in profile and a certification result with errCode 0 are seeded, because a
 * quote push without certification opens nothing. opened() broadcasts, idles the main looper so
 * the receiver runs, and returns the next started activity, or null when none was started.
 */
package com.example.lovec.vintners.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.example.base_library.authority.authent.AuthenticationResult;
import com.example.base_library.authority.authent.GetAuthenticationResult;
import com.example.base_library.userInfo.UserInformation;
import com.example.base_library.userInfo.user.UserInformationContent;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.ui.quotation_system.ActivityAddQuotePrice_;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The push stand-in's "notification opened" broadcast, for each kind of message. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();
    /**
     * The application comes from RuntimeEnvironment, which Robolectric sets up anew for each test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signedIn() {
        UserInformation.getInstance().setUserInformationContent(
                new Gson().fromJson("{\"uid\": 1001, \"username\": \"13800000001\", \"authorities\": []}", UserInformationContent.class));
        // A result with errCode 0 lets quote pushes pass the certification check; the test without
        // certification clears it back to null.
        GetAuthenticationResult.getInstance().setAuthenticationResult(new Gson().fromJson("{\"errCode\": 0}", AuthenticationResult.class));
    }

    private Intent opened(String extra) {
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "报价")
                .putExtra("cn.jpush.android.ALERT", "新报价")
                .putExtra("cn.jpush.android.EXTRA", extra));
        // The broadcast is delivered on the main looper, so the receiver has run only after the
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so successive calls in one test
        // each see only what their own broadcast started.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void quoteInquiryAndJobPushesOpenTheirScreens() {
        assertEquals("com.example.lovec.vintners.ui.quotation_system.ActivityAddQuotePrice_",
                opened("{\"type\": \"1\", \"id\": 7, \"productName\": \"干红\"}").getComponent().getClassName());
        assertEquals("com.example.lovec.vintners.ui.ActivityAskInfo_",
                opened("{\"type\": \"2\", \"id\": 8}").getComponent().getClassName());
        Intent job = opened("{\"type\": \"3\"}");
        assertEquals("com.solnevan.ui.RecruitActivity_", job.getComponent().getClassName());
        // getIntExtra falls back to 0 here, so a job push without a tag fails the check instead of
        // passing.
        assertEquals(1, job.getIntExtra("tag", 0));
    }

    @Test
    public void aQuotePushOpensTheQuoteFormForThatRequest() throws Exception {
        Intent push = opened("{\"type\": \"1\", \"id\": 7, \"productName\": \"张裕干红\", \"username\": \"王强\", \"tips\": \"20箱\"}");
        // The recorded intent is fed straight to the form, so the title and the inquiry line it
        // shows come from the push JSON: the product name, then the username with the tips.
        ActivityAddQuotePrice_ form = Robolectric.buildActivity(ActivityAddQuotePrice_.class, push).setup().get();
        assertEquals("张裕干红", ((TextView) form.findViewById(R.id.add_quote_title)).getText().toString());
        assertEquals("王强 求购 20箱", ((TextView) form.findViewById(R.id.add_quote_inquiry)).getText().toString());
        ((EditText) form.findViewById(R.id.add_quote_price)).setText("249");
        ((EditText) form.findViewById(R.id.add_quote_number)).setText("20");
        form.findViewById(R.id.add_quote_submit).performClick();
        // The quote is submitted off the main thread; the form finishing shows it was accepted,
        // and only then is the toast read.
        server.BackendRule.await(form::isFinishing);
        assertEquals("报价成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutCertificationAQuotePushOpensNothing() {
        GetAuthenticationResult.getInstance().setAuthenticationResult(null);
        // With the certification result cleared, a quote push starts no activity at all.
        assertNull(opened("{\"type\": \"1\", \"id\": 9}"));
    }

    @Test
    public void anOaContractPushOpensTheAuditByStatus() {
        // The fiuuid extra is taken from the url's query and the type extra from the status:
        // PROCESS_OF_CC gives cc.
        Intent audit = opened("{\"type\": \"1001\", \"url\": \"contract?fiuuid=ab12\", \"auditStatus\": \"PROCESS_OF_CC\"}");
        assertEquals("com.example.jswcrm.ui.ContractAuditActivity", audit.getComponent().getClassName());
        assertEquals("ab12", audit.getStringExtra("fiuuid"));
        assertEquals("cc", audit.getStringExtra("type"));
        // An auditStatus of SIGN_IN starts no audit screen.
        assertNull(opened("{\"type\": \"1001\", \"url\": \"contract?fiuuid=ab13\", \"auditStatus\": \"SIGN_IN\"}"));
    }
}
