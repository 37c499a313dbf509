/*
 * Drives the feedback screen under Robolectric against the backend rule, with an access token
 * stored before each test. One test fills both fields, submits, waits for the screen to finish,
 * then checks the thank-you toast and that a feedback POST was recorded. The other leaves the
 * contact field empty and checks three things: a refusal toast, no request, and a screen that
 * stays open.
 */
package com.example.lovec.vintners.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.myinterface.Token_;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Feedback: sent with the user's token; both fields are needed. */
@RunWith(RobolectricTestRunner.class)
public class ActivityFeedbackTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Before
    public void signedIn() throws ReflectiveOperationException {
        // Runs before each test, writing the token through the generated preference helper.
        // apply() updates the in-memory preferences at once, so the value is in place before any
        // screen is built.
        new Token_(RuntimeEnvironment.getApplication()).edit().accessToken().put("tok-13800000001").apply();
    }

    @Test
    public void feedbackIsSentAndTheScreenCloses() throws Exception {
        ActivityFeedback_ screen = Robolectric.buildActivity(ActivityFeedback_.class).setup().get();
        ((EditText) screen.findViewById(R.id.feedback_content)).setText("报价页加载慢");
        ((EditText) screen.findViewById(R.id.feedback_phone)).setText("13800000001");
        screen.findViewById(R.id.feedback_submit).performClick();
        // The submission answers in the background, so the test polls until the screen finishes
        // before it reads the latest toast.
        Account.await(screen::isFinishing);
        assertEquals("感谢您的反馈，我们会尽快处理。", ShadowToast.getTextOfLatestToast());
        // The recorded requests are flattened into one string, so this matches any entry that
        // contains the method and path.
        assertTrue(backend.requests().toString().contains("POST offer.vintner.example/api/feedback"));
    }

    @Test
    public void anEmptyContactIsRefused() throws Exception {
        ActivityFeedback_ screen = Robolectric.buildActivity(ActivityFeedback_.class).setup().get();
        ((EditText) screen.findViewById(R.id.feedback_content)).setText("报价页加载慢");
        screen.findViewById(R.id.feedback_submit).performClick();
        assertEquals("请输入反馈内容或联系方式。", ShadowToast.getTextOfLatestToast());
        // The short pause lets any request started in the background be recorded before the check
        // that none was.
        Thread.sleep(200);
        assertFalse(backend.requests().toString().contains("feedback"));
        assertFalse(screen.isFinishing());
    }
}
