/*
 * Drives the form builder that the wizard opens on its 通用模板 template. The tests add a field, add a
 * group holding a single-choice field, and edit and delete the template's own fields. Each test
 * then finishes the builder and reads the stored form back as JSON. templateForm gets the wizard
 * to the builder. edits and collect gather the visible text inputs of a screen, in view order.
 */
package com.example.oa.activitymanageflow.activitycreateflow.fragments.fragment_b_selectmodel.activitycreateform;

import static com.example.oa.OaScreens.answer;
import static com.example.oa.OaScreens.clickRight;
import static com.example.oa.OaScreens.clickText;
import static com.example.oa.OaScreens.follow;
import static com.example.oa.OaScreens.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.example.jswoa.R;
import com.example.lovec.vintners.frament.Tabs;
import com.example.oa.OaScreens;
import com.example.oa.activitymanageflow.activitycreateflow.NewFlowActivity;
import com.example.oa.statichelper.UiHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityNewFormTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Test
    public void buildsAFormWithFieldsAndAGroupFromTheTemplate() throws Exception {
        NewFlowActivity wizard = OaScreens.open(UiHelper::newFlow);
        ActivityNewForm form = templateForm(wizard);
        List<String> shown = Tabs.waitFor(form, "申请内容", "申请事项");
        // Each template field row states its type and whether it is required.
        assertTrue(shown.toString(), shown.contains("字段类型:单行文本(必填)"));

        clickText(form, "添加字段");
        AppCompatActivity field = follow(form);
        ((EditText) field.findViewById(R.id.etName)).setText("金");
        clickText(field, "数字");
        clickRight(field);
        // The one-character name 金 is refused. The two-character 金额 below is accepted.
        assertEquals("名称必须大于两个字", lastToast());
        ((EditText) field.findViewById(R.id.etName)).setText("金额");
        clickRight(field);
        answer(form, field);
        Tabs.waitFor(form, "金额");

        clickText(form, "添加分组");
        AppCompatActivity group = follow(form);
        ((EditText) group.findViewById(R.id.etName)).setText("采购明细");
        clickText(group, "添加字段");
        AppCompatActivity choice = follow(group);
        ((EditText) choice.findViewById(R.id.etName)).setText("采购类别");
        clickText(choice, "单选");
        clickText(choice, "添加选项");
        clickText(choice, "添加选项");
        // The field's own name input comes first in view order, so the last two inputs are the two
        // options just added.
        List<EditText> inputs = edits(choice);
        inputs.get(inputs.size() - 2).setText("办公用品");
        inputs.get(inputs.size() - 1).setText("办公用品");
        clickRight(choice);
        // Two options with the same text are refused before the field is saved.
        assertEquals("选项名不能相同", lastToast());
        inputs.get(inputs.size() - 1).setText("设备");
        clickRight(choice);
        answer(group, choice);
        Tabs.waitFor(group, "采购类别");
        clickRight(group);
        answer(form, group);
        Tabs.waitFor(form, "采购明细", "采购类别");

        clickRight(form);
        Tabs.waitFor(form, any -> form.isFinishing());
        // The builder finishes with result code 233.
        assertEquals(233, shadowOf(form).getResultCode());
        JsonObject sent = JsonParser.parseString(OaScreens.read("http://203.0.113.10:37777/api/oa/forms")).getAsJsonObject()
                .getAsJsonArray("content").get(0).getAsJsonObject();
        assertEquals("采购审批", sent.get("name").getAsString());
        JsonArray groups = sent.getAsJsonArray("fields");
        // Three entries are stored. Index 0 holds the template's fields, index 1 holds the 金额
        // field added at the top level, and index 2 is the 采购明细 group.
        assertEquals(groups.toString(), 3, groups.size());
        assertEquals("金额", groups.get(1).getAsJsonObject().getAsJsonArray("fields").get(0).getAsJsonObject().get("name").getAsString());
        JsonObject picked = groups.get(2).getAsJsonObject();
        assertEquals("采购明细", picked.get("name").getAsString());
        // The options are stored under candidates, in the order they were entered.
        assertEquals("[\"办公用品\",\"设备\"]", picked.getAsJsonArray("fields").get(0).getAsJsonObject().get("candidates").toString());

        answer(wizard, form);
        clickRight(wizard);
        // With the form's result handed back, the wizard moves on from the template step to the
        // approval step.
        assertEquals("创建审批人步骤", OaScreens.title(wizard));
    }

    @Test
    public void editsAndDeletesTheTemplatesFieldsFromTheirRows() throws Exception {
        ActivityNewForm form = templateForm(OaScreens.open(UiHelper::newFlow));
        Tabs.waitFor(form, "申请事项", "备注");

        // Tapping a template field's row opens its editor.
        clickText(form, "申请事项");
        AppCompatActivity editor = follow(form);
        ((EditText) editor.findViewById(R.id.etName)).setText("申请理由");
        editor.findViewById(R.id.llSelectType).performClick();
        AppCompatActivity types = follow(editor);
        clickText(types, "多行文本");
        clickRight(types);
        answer(editor, types);
        // The type picked in the type list shows on the editor's type label.
        assertEquals("字段类型:多行文本(必填)", ((android.widget.TextView) editor.findViewById(R.id.tvType)).getText().toString());
        clickRight(editor);
        answer(form, editor);
        clickText(form, "备注");
        AppCompatActivity deleting = follow(form);
        // For 备注, the editor's tvFinish action removes the field, as the single field left below
        // shows.
        deleting.findViewById(R.id.tvFinish).performClick();
        answer(form, deleting);

        clickRight(form);
        Tabs.waitFor(form, any -> form.isFinishing());
        JsonArray fields = JsonParser.parseString(OaScreens.read("http://203.0.113.10:37777/api/oa/forms")).getAsJsonObject()
                .getAsJsonArray("content").get(0).getAsJsonObject().getAsJsonArray("fields").get(0).getAsJsonObject().getAsJsonArray("fields");
        assertEquals(fields.toString(), 1, fields.size());
        assertEquals("申请理由", fields.get(0).getAsJsonObject().get("name").getAsString());
        // 多行文本 is stored as the type "Multi".
        assertEquals("Multi", fields.get(0).getAsJsonObject().get("type").getAsString());
    }

    /** Names the flow and opens the form builder on the common template. */
    private static ActivityNewForm templateForm(NewFlowActivity wizard) throws Exception {
        ((EditText) wizard.findViewById(R.id.etName)).setText("采购审批");
        clickRight(wizard);
        Tabs.waitFor(wizard, "通用模板", "请假单"); // the templates have answered, so 通用模板 takes its form id
        clickText(wizard, "通用模板");
        // 编辑表单 opens the form builder for the selected template.
        clickText(wizard, "编辑表单");
        return follow(wizard);
    }

    /**
     * Gathers the inputs depth-first, in child order. Hidden inputs are skipped because isShown is
     * false for them.
     */
    private static List<EditText> edits(Activity activity) {
        List<EditText> out = new java.util.ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(android.view.View view, List<EditText> out) {
        if (view instanceof EditText && view.isShown()) out.add((EditText) view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), out);
        }
    }
}
