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

    private static <T extends Activity> T open(Class<T> screen, String resume) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra(BaseListTitleActivity.DATA_ENTITY_KEY, new Gson().fromJson(resume, ResumeDetail.class));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String saved() throws Exception {
        try (InputStream in = new URL("http://api.shopapp.example/api/job/resumeapply").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aNewSkillIsSentAfterTheResumesSkills() throws Exception {
        MyToken.getInstance().setMapToken(Collections.singletonMap("access_token", "tok-13800000001"));
        SkillAddActivity screen = open(SkillAddActivity.class, "{\"resumeskill\": [{\"name\": \"品酒\", \"level\": \"精通\", \"time\": \"4年\"}]}");
        ((EditText) screen.findViewById(R.id.type)).setText("调酒");
        screen.findViewById(R.id.submit).performClick();
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(screen.isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        String skills = "[u][b]name@#@技能类别[/b][i]品酒[/i][b]level@#@掌握程度[/b][i]精通[/i][b]time@#@使用时间[/b][i]4年[/i][/u]"
                + "[u][b]name@#@技能类别[/b][i]调酒[/i][b]level@#@掌握程度[/b][i][/i][b]time@#@使用时间[/b][i][/i][/u]";
        assertTrue(saved(), saved().contains(new Gson().toJson(skills)));
    }

    @Test
    public void educationWithoutASchoolIsNotSent() throws Exception {
        EducationalAddActivity screen = open(EducationalAddActivity.class, "{\"resumesubmajor\": \"酿酒工程\", \"resumedegree\": \"本科\"}");
        assertEquals("酿酒工程", ((EditText) screen.findViewById(R.id.major)).getText().toString());
        screen.findViewById(R.id.submit).performClick();
        assertEquals("请填写学校名称.", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertFalse(backend.requests().toString(), backend.requests().toString().contains("resumeapply"));
    }
}
