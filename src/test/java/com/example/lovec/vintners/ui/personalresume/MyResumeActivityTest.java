/*
 * Robolectric tests of the résumé hub for a signed-in user. hub() stores a token in MyToken and a
 * user in UserInformation, then builds MyResumeActivity_, which loads the résumé from the backend
 * rule. The tests wait through Tabs.waitFor until the expected texts show, then check the rows,
 * the edit screens that get started, and the entries sent after a delete. Without the sign-in step
 * the hub shows a toast and closes.
 */
package com.example.lovec.vintners.ui.personalresume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.base_library.token.MyToken;
import com.example.base_library.userInfo.UserInformation;
import com.example.base_library.userInfo.user.UserInformationContent;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.personalresume.ResumeDetail;
import com.example.lovec.vintners.frament.Tabs;
import com.example.lovec.vintners.ui.base.BaseListTitleActivity;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/** The résumé hub: the signed-in user's résumé, its edit screens, and deleting an entry. */
@RunWith(RobolectricTestRunner.class)
public class MyResumeActivityTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    /**
     * Both token and user have to be set before the activity is built, because its setup decides
     * whether to load or close.
     */
    private static AppCompatActivity hub() {
        MyToken.getInstance().setMapToken(Collections.singletonMap("access_token", "tok-13800000001"));
        UserInformation.getInstance().setUserInformationContent(new Gson().fromJson("{\"uid\": 1001, \"username\": \"13800000001\"}", UserInformationContent.class));
        return Robolectric.buildActivity(MyResumeActivity_.class).setup().get();
    }

    @Test
    public void showsTheResumeAndOpensItsEditScreens() throws Exception {
        AppCompatActivity hub = hub();
        // Each of these texts has to come from the loaded résumé, so waiting for all of them
        // ensures the load is complete before any click.
        List<String> shown = Tabs.waitFor(hub, "简历详情", "王强", "山东农业大学", "烟台名酒行", "品酒", "英语");
        // The phone row puts the label and the number together, with two spaces between them.
        assertTrue(shown.toString(), shown.contains("手机号  13800000001"));
        hub.findViewById(R.id.addSkill).performClick();
        Intent skill = shadowOf(hub).getNextStartedActivity();
        assertEquals(SkillAddActivity.class.getName(), skill.getComponent().getClassName());
        // The skill screen receives the whole résumé as a ResumeDetail extra, so it can send the
        // existing skills together with the new one.
        assertEquals("王强", ((ResumeDetail) skill.getSerializableExtra(BaseListTitleActivity.DATA_ENTITY_KEY)).getResumerealname());
        hub.findViewById(R.id.edit_info).performClick();
        assertEquals(BasicInfoActivity_.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everySkillOfTheResumeShows() throws Exception {
        AppCompatActivity hub = hub();
        Tabs.waitFor(hub, "英语");
        // Counts the laid-out rows of the skill list, one for each of the two skills shown.
        assertEquals(2, ((ListView) hub.findViewById(R.id.skillList)).getChildCount());
    }

    @Test
    public void aSwipedSkillIsDeleted() throws Exception {
        AppCompatActivity hub = hub();
        Tabs.waitFor(hub, "调酒");
        ListView skills = (ListView) hub.findViewById(R.id.skillList);
        ((ViewGroup) skills.getChildAt(0)).getChildAt(1).performClick();
        // This overload of waitFor takes a condition, here the delete toast; String.valueOf copes
        // with there being no toast yet.
        Tabs.waitFor(hub, now -> "删除成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        try (InputStream in = new URL("http://api.shopapp.example/api/job/resumeapply").openStream()) {
            String saved = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The body is JSON, so the expected entries string is quoted and escaped with Gson
            // before the contains check; the 调酒 entry has to be in what is sent after the delete.
            assertTrue(saved, saved.contains(new Gson().toJson("[u][b]name@#@技能类别[/b][i]调酒[/i][b]level@#@掌握程度[/b][i]熟练[/i][b]time@#@使用时间[/b][i]2年[/i][/u]")));
        }
    }

    @Test
    public void signedOutItCloses() {
        // Built with no hub() setup, the hub gets no sign-in first.
        AppCompatActivity hub = Robolectric.buildActivity(MyResumeActivity_.class).setup().get();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(hub.isFinishing());
    }
}
