/*
 * Drives the new-flow wizard to its template step and checks that the preview screen shows both a
 * stored template and a form being edited. Robolectric does not start the preview screens on its
 * own. Each one is built from the intent that the wizard or the form editor last started, and the
 * test then waits for the expected field labels. The backend request log confirms which template
 * was fetched.
 */
package com.example.oa.activityuseflow.activityshowflow;

import static com.example.oa.OaScreens.clickRight;
import static com.example.oa.OaScreens.clickText;
import static com.example.oa.OaScreens.follow;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.example.jswoa.R;
import com.example.lovec.vintners.frament.Tabs;
import com.example.oa.OaScreens;
import com.example.oa.activitymanageflow.activitycreateflow.NewFlowActivity;
import com.example.oa.activitymanageflow.activitycreateflow.fragments.fragment_b_selectmodel.activitycreateform.ActivityNewForm;
import com.example.oa.statichelper.UiHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityScanFlowTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Test
    public void previewsATemplateAndTheFormBeingBuilt() throws Exception {
        NewFlowActivity wizard = OaScreens.open(UiHelper::newFlow);
        ((EditText) wizard.findViewById(R.id.etName)).setText("请假流程");
        clickRight(wizard);
        Tabs.waitFor(wizard, "请假单");
        clickText(wizard, "请假单");
        clickText(wizard, "预览");
        // getNextStartedActivity takes the queued intent off the queue, so it is read once for
        // each preview.
        ActivityScanFlow template = Robolectric.buildActivity(ActivityScanFlow.class, shadowOf(wizard).getNextStartedActivity()).setup().get();
        List<String> fields = Arrays.asList("请假信息", "请假类型", "请假时间", "请假事由");
        List<String> shown = Tabs.waitFor(template, fields.toArray(new String[0]));
        assertTrue(shown.toString(), shown.containsAll(fields));
        // The request log keys requests as method plus host_port and path; this one shows that
        // form 21 was fetched for the template.
        assertTrue(backend.requests().contains("GET 203.0.113.10_37777/api/oa/form/21"));

        // The same wizard is reused. Picking the generic template and editing it opens the form
        // editor, whose own preview is checked next.
        clickText(wizard, "通用模板");
        clickText(wizard, "编辑表单");
        ActivityNewForm form = follow(wizard);
        Tabs.waitFor(form, "申请事项");
        clickText(form, "预览表单");
        ActivityScanFlow preview = Robolectric.buildActivity(ActivityScanFlow.class, shadowOf(form).getNextStartedActivity()).setup().get();
        // The editor's preview must list the edited form's labels, not the template's.
        shown = Tabs.waitFor(preview, "申请内容", "申请事项", "备注");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("申请内容", "申请事项", "备注")));
    }
}
