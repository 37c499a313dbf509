/*
 * Exercises the apply screen for two flows: viewing the approval chain of flow 1, and, for flow 2,
 * having to pick an approver before submit succeeds. Each screen the app starts is built by hand
 * from its pending intent. Results go back with answer from the child screen to its parent: staff
 * list to step list, then step list to form. Submitted data is read back from the backend's
 * form-values store.
 */
package com.example.oa.activityuseflow.activityshowflow;

import static com.example.oa.OaScreens.answer;
import static com.example.oa.OaScreens.clickRight;
import static com.example.oa.OaScreens.clickText;
import static com.example.oa.OaScreens.follow;
import static com.example.oa.OaScreens.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.example.jswoa.R;
import com.example.lovec.vintners.frament.Tabs;
import com.example.oa.OaScreens;
import com.example.oa.statichelper.UiHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityUseFlowTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Test
    public void showsTheApprovalChain() throws Exception {
        ActivityUseFlow form = OaScreens.open(a -> UiHelper.applyForm(a, "1", "11", "请假申请"));
        clickRight(form);
        // The chain screen's class comes from the peeked intent's component name. Peeking leaves
        // the intent queued for the getNextStartedActivity call that follows.
        AppCompatActivity chain = Robolectric.buildActivity(
                (Class<AppCompatActivity>) Class.forName(shadowOf(form).peekNextStartedActivity().getComponent().getClassName()),
                shadowOf(form).getNextStartedActivity()).setup().get();
        List<String> shown = Tabs.waitFor(chain, "部门审批", "王经理", "财务审批", "财务岗");
        // The step numbers 1 and 2 are expected along with each step's name and approver.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("1", "部门审批", "王经理", "2", "财务审批", "财务岗")));
        assertTrue(backend.requests().contains("GET 203.0.113.10_37777/api/oa/flow/1/uml"));
    }

    @Test
    public void picksTheApproverWhenAStepHasSeveral() throws Exception {
        ActivityUseFlow form = OaScreens.open(a -> UiHelper.applyForm(a, "2", "12", "出差申请"));
        Tabs.waitFor(form, "出差事由");
        ((EditText) com.example.oa.activityuseflow.ActivitySelectFormTest.row(form, "出差事由").findViewById(R.id.etInput)).setText("拜访客户");
        clickText(form, "提交");
        // Submitting with no approver chosen is refused with this toast.
        assertEquals("请选择审核人", lastToast());

        clickText(form, "审批人");
        AppCompatActivity steps = follow(form);
        Tabs.waitFor(steps, "指定部门和岗位");
        clickRight(steps);
        // Confirming the step list while a step is still unfilled is refused as well.
        assertEquals("审核人未选择完成", lastToast());
        clickText(steps, "指定部门和岗位");
        AppCompatActivity staff = follow(steps);
        Tabs.waitFor(staff, "张主管", "赵主管");
        clickText(staff, "赵主管");
        clickRight(staff);
        // The staff choice returns to the step list first; only then does the filled step list
        // return to the form.
        answer(steps, staff);
        Tabs.waitFor(steps, "赵主管");
        clickRight(steps);
        answer(form, steps);
        Tabs.waitFor(form, "赵主管");

        clickText(form, "提交");
        // Here a successful submit shows as the form finishing, not as a toast.
        Tabs.waitFor(form, any -> form.isFinishing());
        JsonObject sent = JsonParser.parseString(OaScreens.read("http://203.0.113.10:37777/api/oa/form-values")).getAsJsonObject()
                .getAsJsonArray("content").get(0).getAsJsonObject();
        assertEquals("12", sent.get("formId").getAsString());
        // staff-8 is expected as the uuid of the chosen name, sent as the first approver audit.
        assertEquals("staff-8", sent.getAsJsonArray("approverAudits").get(0).getAsJsonObject().get("staffUuid").getAsString());
    }
}
