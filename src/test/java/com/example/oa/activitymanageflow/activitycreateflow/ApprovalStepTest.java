/*
 * Drives the new-flow wizard to its approval step, then into the audit screen and the info screen
 * that follows it. OaScreens.follow builds each activity that was started, and answer hands its
 * result back. approvalStep names the flow and moves past the template step. pickPeople and
 * pickPosition each open a picker, choose and deliver the picker's result to the screen that
 * opened it. One test saves the whole flow and reads back what the backend stored; the other
 * checks the audit screen's validation and what happens when the info screen is left with back.
 */
package com.example.oa.activitymanageflow.activitycreateflow;

import static com.example.oa.OaScreens.answer;
import static com.example.oa.OaScreens.clickRight;
import static com.example.oa.OaScreens.clickText;
import static com.example.oa.OaScreens.follow;
import static com.example.oa.OaScreens.lastToast;
import static com.example.oa.OaScreens.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.base_library.token.MyToken;
import com.example.jswoa.R;
import com.example.lovec.vintners.frament.Tabs;
import com.example.oa.OaScreens;
import com.example.oa.statichelper.UiHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

/** The wizard's approval step: adding a step with who approves it (people, positions) and who is copied, and saving the flow with it. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalStepTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Before
    public void signedIn() {
        // Puts an access token into MyToken before each test, for any screen that reads it.
        MyToken.getInstance().setMapToken(Collections.singletonMap("access_token", "tok-13800000002"));
    }

    private NewFlowActivity approvalStep() throws Exception {
        NewFlowActivity flow = OaScreens.open(UiHelper::newFlow);
        ((EditText) flow.findViewById(R.id.etName)).setText("采购审批");
        clickRight(flow);
        // Waiting for the 请假单 template makes sure the templates have loaded before the second
        // clickRight moves on to the approval step.
        Tabs.waitFor(flow, "请假单");
        clickRight(flow);
        return flow;
    }

    /** Opens the people picker from screen and ticks the named people. */
    private void pickPeople(AppCompatActivity screen, int row, String... names) throws Exception {
        // With no names given, as in the validation test, the loop is skipped and determine is
        // pressed with nothing ticked.
        screen.findViewById(row).performClick();
        Activity people = follow(screen);
        OaScreens.waitFor(people, "王经理", "李会计");
        for (String name : names) {
            ArrayList<View> found = new ArrayList<>();
            people.getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
            // found.get(0) throws if the name is not shown. Starting from the name's text view,
            // the loop climbs parent by parent until an ancestor holds the select toggle, which is
            // that person's row.
            View item = found.get(0);
            while (item.findViewById(R.id.look_over_person_select) == null) item = (View) item.getParent();
            item.findViewById(R.id.look_over_person_select).performClick();
            // Idles the main looper so the work each toggle posts runs before the next name is
            // handled.
            shadowOf(Looper.getMainLooper()).idle();
        }
        people.findViewById(R.id.determine).performClick();
        // as on a device, the picks cross to the screen parcelled (the finished picker keeps listening to its broadcasts)
        Parcel parcel = Parcel.obtain();
        shadowOf(people).getResultIntent().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The request that was started is passed to receiveResult so the result is matched to it.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(request, shadowOf(people).getResultCode(), Intent.CREATOR.createFromParcel(parcel));
    }

    private void pickPosition(AppCompatActivity audit, String name) throws Exception {
        // Opens the position picker from the audit screen, taps one position, confirms with 完成,
        // and hands the picker's result back to the audit screen.
        audit.findViewById(R.id.llStation).performClick();
        AppCompatActivity positions = follow(audit);
        Tabs.waitFor(positions, name);
        clickText(positions, name);
        clickText(positions, "完成");
        answer(audit, positions);
    }

    @Test
    public void addsAStepAndSavesTheFlowWithIt() throws Exception {
        NewFlowActivity flow = approvalStep();
        assertEquals("创建审批人步骤", title(flow));
        flow.findViewById(R.id.tvAdd).performClick();
        // Adding a step opens the audit screen, where approvers are chosen by person and by
        // position.
        AppCompatActivity audit = follow(flow);
        pickPeople(audit, R.id.llStaff, "王经理");
        pickPosition(audit, "财务主管");
        assertEquals("王经理", ((TextView) audit.findViewById(R.id.tvStaff)).getText().toString());
        assertEquals("财务主管", ((TextView) audit.findViewById(R.id.tvStation)).getText().toString());

        // With at least one approver set, the right action opens the info screen, where the step
        // is named and copy recipients are chosen.
        clickRight(audit);
        AppCompatActivity info = follow(audit);
        ((EditText) info.findViewById(R.id.etName)).setText("部门审批");
        pickPeople(info, R.id.llCopy, "李会计");
        assertEquals("李会计", ((TextView) info.findViewById(R.id.tvCopy)).getText().toString());
        clickRight(info);
        // Once the info screen's result reaches it, the audit screen finishes and its own result
        // goes back to the wizard.
        answer(audit, info);
        assertTrue(audit.isFinishing());
        answer(flow, audit);
        // The step list row shows the step number 1, the step name and the approver.
        assertTrue(Tabs.waitFor(flow, "1", "部门审批", "王经理").containsAll(java.util.Arrays.asList("1", "部门审批", "王经理")));

        // The first clickRight moves on to the last step and the second saves. The wait lasts
        // until the wizard is finishing.
        clickRight(flow);
        clickRight(flow);
        Tabs.waitFor(flow, any -> flow.isFinishing());
        assertEquals("操作成功", lastToast());
        JsonArray saved = JsonParser.parseString(OaScreens.read("http://203.0.113.10:37777/api/oa/flow-group"))
                .getAsJsonObject().getAsJsonObject("content").getAsJsonArray("content");
        // The flow saved last is read as the last group in the stored list, and its first step is
        // the one just built.
        JsonObject step = saved.get(saved.size() - 1).getAsJsonObject().getAsJsonArray("steps").get(0).getAsJsonObject();
        assertEquals("部门审批", step.get("name").getAsString());
        JsonArray approvers = step.getAsJsonArray("approvers");
        // There are two approvers: the picked person first and the position second. Each is
        // identified by its own uuid field, so the person uses staffUuid and the position uses
        // postUuid.
        assertEquals(2, approvers.size());
        assertEquals("王经理", approvers.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("staff-5", approvers.get(0).getAsJsonObject().get("staffUuid").getAsString());
        assertEquals("post", approvers.get(1).getAsJsonObject().get("type").getAsString());
        assertEquals("2", approvers.get(1).getAsJsonObject().get("postUuid").getAsString());
        assertEquals("李会计", step.getAsJsonArray("ccStaff").get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void needsAPersonOrAPositionAndStaysOpenUntilTheStepIsNamed() throws Exception {
        NewFlowActivity flow = approvalStep();
        flow.findViewById(R.id.tvAdd).performClick();
        AppCompatActivity audit = follow(flow);
        pickPeople(audit, R.id.llStaff);
        // peek does not consume the queue. The same value before and after clickRight shows that a
        // rejected audit starts no activity.
        Object opened = shadowOf(audit).peekNextStartedActivityForResult();
        clickRight(audit);
        assertEquals("审核人有误!", lastToast());
        assertSame(opened, shadowOf(audit).peekNextStartedActivityForResult());

        pickPosition(audit, "销售经理");
        clickRight(audit);
        AppCompatActivity info = follow(audit);
        // Leaving the unnamed info screen with back hands a result to the audit screen. The audit
        // screen then stays open and keeps the picked position.
        info.onBackPressed();
        answer(audit, info);
        assertFalse(audit.isFinishing());
        assertEquals("销售经理", ((TextView) audit.findViewById(R.id.tvStation)).getText().toString());
    }
}
