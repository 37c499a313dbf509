/*
 * Robolectric tests of the screens that add a skill, a job or a schooling entry to the résumé.
 * open() passes a Gson-built ResumeDetail as the entity extra, so each screen knows the existing
 * entries. After a submit, the tests wait for the screen to finish and read the saved body back
 * through saved(). Entries are sent as one string, each wrapped in [u]…[/u], with each field
 * written as [b]key@#@label[/b][i]value[/i], the old entries first and the new one last.
 */
package com.example.lovec.vintners.ui.personalresume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.example.base_library.token.MyToken;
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

/** Adding entries to the résumé: each submit sends the résumé's entries plus the new one. */
@RunWith(RobolectricTestRunner.class)
public class ResumeEntriesTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    /**
     * Generic over the screen class, so one helper builds any of the entry screens with the résumé
     * attached.
     */
    private static <T extends Activity> T open(Class<T> screen, String resume) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra(BaseListTitleActivity.DATA_ENTITY_KEY, new Gson().fromJson(resume, ResumeDetail.class));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Fetches the resumeapply address to read back the body saved by the last submit.
     */
    private static String saved() throws Exception {
        try (InputStream in = new URL("http://api.shopapp.example/api/job/resumeapply").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aNewSkillIsSentAfterTheResumesSkills() throws Exception {
        // The token has to be present for the submit request.
        MyToken.getInstance().setMapToken(Collections.singletonMap("access_token", "tok-13800000001"));
        SkillAddActivity screen = open(SkillAddActivity.class, "{\"resumeskill\": [{\"name\": \"品酒\", \"level\": \"精通\", \"time\": \"4年\"}]}");
        ((EditText) screen.findViewById(R.id.type)).setText("调酒");
        screen.findViewById(R.id.submit).performClick();
        // Up to 600 × 50 ms: sleeping lets the request thread reply, and idling the main looper
        // runs the handler that finishes the screen.
        for (int i = 0; i < 600 && !screen.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(screen.isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Only the type was filled in, so the new entry's level and time go out as empty [i][/i]
        // values after the existing 品酒 entry.
        String skills = "[u][b]name@#@技能类别[/b][i]品酒[/i][b]level@#@掌握程度[/b][i]精通[/i][b]time@#@使用时间[/b][i]4年[/i][/u]"
                + "[u][b]name@#@技能类别[/b][i]调酒[/i][b]level@#@掌握程度[/b][i][/i][b]time@#@使用时间[/b][i][/i][/u]";
        // The entries go out as a JSON string value, so the expected text is encoded the same way
        // before the comparison.
        assertTrue(saved(), saved().contains(new Gson().toJson(skills)));
    }

    /**
     * Clicks submit and waits as the skill test does, then checks that the screen closed with the
     * success toast.
     */
    private static void submitted(Activity screen) throws InterruptedException {
        screen.findViewById(R.id.submit).performClick();
        for (int i = 0; i < 600 && !screen.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(screen.isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aJobIsSentAfterTheResumesJobs() throws Exception {
        MyToken.getInstance().setMapToken(Collections.singletonMap("access_token", "tok-13800000001"));
        WorkExperienceActivity screen = open(WorkExperienceActivity.class, "{\"resumework\": [{\"yearBegin\": \"2018-3-1 00:00\", \"yearEnd\": \"2021-6-30 00:00\", \"company\": \"烟台名酒行\", \"cats\": \"酒类销售\", \"summary\": \"华东区\"}]}");
        ((EditText) screen.findViewById(R.id.comapyName)).setText("江南酒业");
        ((EditText) screen.findViewById(R.id.input_desrible)).setText("品牌推广");
        submitted(screen);
        // The new job only has a company and a summary, so its dates and its position are sent
        // empty, after the existing job.
        String jobs = "[u][b]yearBegin@#@开始时间[/b][i]2018-3-1 00:00[/i][b]yearEnd@#@结束时间[/b][i]2021-6-30 00:00[/i][b]company@#@公司[/b][i]烟台名酒行[/i][b]cats@#@职位[/b][i]酒类销售[/i][b]summary@#@简介[/b][i]华东区[/i][/u]"
                + "[u][b]yearBegin@#@开始时间[/b][i][/i][b]yearEnd@#@结束时间[/b][i][/i][b]company@#@公司[/b][i]江南酒业[/i][b]cats@#@职位[/b][i][/i][b]summary@#@简介[/b][i]品牌推广[/i][/u]";
        assertTrue(saved(), saved().contains(new Gson().toJson(jobs)));
    }

    @Test
    public void educationWithoutASchoolIsNotSent() throws Exception {
        // No token is set here, because the school check stops the submit before any request.
        EducationalAddActivity screen = open(EducationalAddActivity.class, "{\"resumesubmajor\": \"酿酒工程\", \"resumedegree\": \"本科\"}");
        assertEquals("酿酒工程", ((EditText) screen.findViewById(R.id.major)).getText().toString());
        screen.findViewById(R.id.submit).performClick();
        assertEquals("请填写学校名称.", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // No resumeapply request is recorded, which shows that the refusal came before any
        // request.
        assertFalse(backend.requests().toString(), backend.requests().toString().contains("resumeapply"));
    }
}
