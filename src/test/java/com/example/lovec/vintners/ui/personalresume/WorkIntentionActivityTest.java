/*
 * Opens the job-intention form from a serialized résumé detail and checks that the industry name
 * is shown and that submitting saves the intention. It then checks that an empty form stops at the
 * salary check without sending a request.
 */
package com.example.lovec.vintners.ui.personalresume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.example.base_library.token.MyToken;
import com.example.control_library.MyTabButtonPlus;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.personalresume.ResumeDetail;
import com.example.lovec.vintners.ui.base.BaseListTitleActivity;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** The job intention: salary, industry and position from the résumé, saved again on submit. */
@RunWith(RobolectricTestRunner.class)
public class WorkIntentionActivityTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    /**
     * A null résumé leaves the data extra out entirely, so the form starts with nothing chosen.
     */
    private static WorkIntentionActivity open(String resume) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkIntentionActivity.class);
        if (resume != null) {
            intent.putExtra(BaseListTitleActivity.DATA_ENTITY_KEY, new Gson().fromJson(resume, ResumeDetail.class));
        }
        return Robolectric.buildActivity(WorkIntentionActivity.class, intent).setup().get();
    }

    @Test
    public void theResumesIntentionIsShownAndSaved() throws Exception {
        MyToken.getInstance().setMapToken(Collections.singletonMap("access_token", "tok-13800000001"));
        // The résumé carries the salary, the industry id and name, and the function id and name;
        // ids 1 and 12 are what the saved body must contain later.
        WorkIntentionActivity screen = open("{\"resumesalary\": \"5000以上\", \"resumeindustrytype\": \"1\", \"resumeindustrytypename\": \"酒类销售\", \"resumefuntype\": \"12\", \"resumefuntypename\": \"区域代表\"}");
        assertEquals("酒类销售", ((MyTabButtonPlus) screen.findViewById(R.id.industrytype)).getContent());
        screen.findViewById(R.id.submit).performClick();
        // The screen finishes after a successful submit, so the loop waits up to about 30 seconds
        // for that and runs main-thread work between sleeps.
        for (int i = 0; i < 600 && !screen.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Reads back the body served for the apply endpoint through a plain URL connection and
        // checks that both ids appear in their JSON form.
        try (InputStream in = new URL("http://api.shopapp.example/api/job/resumeapply").openStream()) {
            String saved = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(saved, saved.contains("\"resumefuntype\":\"12\"") && saved.contains("\"resumeindustrytype\":\"1\""));
        }
    }

    @Test
    public void withoutASalaryNothingIsSent() throws Exception {
        WorkIntentionActivity screen = open(null);
        screen.findViewById(R.id.submit).performClick();
        // The salary check runs first and its toast is shown at once, with no waiting.
        assertEquals("请选择薪水", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.requests().toString(), backend.requests().toString().contains("resumeapply"));
    }
}
