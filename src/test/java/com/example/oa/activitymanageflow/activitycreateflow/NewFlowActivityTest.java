/*
 * Walks the new-flow wizard by its step titles. A validation toast blocks each incomplete step and
 * leaves the title unchanged, and back returns to the previous step.
 */
package com.example.oa.activitymanageflow.activitycreateflow;

import static com.example.oa.OaScreens.clickRight;
import static com.example.oa.OaScreens.lastToast;
import static com.example.oa.OaScreens.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.example.jswoa.R;
import com.example.lovec.vintners.frament.Tabs;
import com.example.oa.OaScreens;
import com.example.oa.statichelper.UiHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewFlowActivityTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Test
    public void walksTheStepsAndStopsWhereAStepIsIncomplete() throws Exception {
        NewFlowActivity activity = OaScreens.open(UiHelper::newFlow);
        assertEquals("填写流程名称", title(activity));

        ((EditText) activity.findViewById(R.id.etName)).setText(" a ");
        clickRight(activity);
        assertEquals("不能少于2个字", lastToast());
        assertEquals("填写流程名称", title(activity));

        ((EditText) activity.findViewById(R.id.etName)).setText("采购审批");
        clickRight(activity);
        assertEquals("选择流程模板", title(activity));
        List<String> shown = Tabs.waitFor(activity, "请假单", "报销单", "采购单");
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("请假单", "报销单", "采购单")));
        // The template step fetches the form templates from the backend.
        assertTrue(backend.requests().contains("GET 203.0.113.10_37777/api/oa/form/templates"));

        clickRight(activity);
        assertEquals("创建审批人步骤", title(activity));
        // Moving on from the approval step with no steps added is refused with 请添加步骤.
        clickRight(activity);
        assertEquals("请添加步骤", lastToast());
        assertEquals("创建审批人步骤", title(activity));

        // Back moves the wizard one step back; it does not close the wizard.
        activity.onBackPressed();
        assertEquals("选择流程模板", title(activity));
    }

}
