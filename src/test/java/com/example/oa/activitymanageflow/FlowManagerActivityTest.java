/*
 * Opens the flow manager through UiHelper.newFlowLists and checks that the flow groups and their
 * flows appear in order, after the flow-group request. It also checks that the new-flow action
 * starts NewFlowActivity.
 */
package com.example.oa.activitymanageflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.example.lovec.vintners.frament.Tabs;
import com.example.oa.OaScreens;
import com.example.oa.statichelper.UiHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FlowManagerActivityTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Test
    public void listsTheFlowsGroupedByTypeAndOpensTheWizard() throws Exception {
        FlowManagerActivity activity = OaScreens.open(UiHelper::newFlowLists);
        List<String> rows = Arrays.asList("行政", "请假申请", "出差申请", "财务", "外勤签到", "其他", "物品领用");
        List<String> shown = Tabs.waitFor(activity, rows.toArray(new String[0]));
        // Comparing the slice from the first group header to the last flow with rows checks the
        // order. It also checks that each flow sits under its group with nothing else in between.
        assertEquals(shown.toString(), rows, shown.subList(shown.indexOf("行政"), shown.indexOf("物品领用") + 1));
        assertTrue(backend.requests().contains("GET 203.0.113.10_37777/api/oa/flow-group"));

        OaScreens.clickText(activity, "新建流程");
        // Only the started intent's target class is checked; the wizard itself is not built here.
        assertEquals("com.example.oa.activitymanageflow.activitycreateflow.NewFlowActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
