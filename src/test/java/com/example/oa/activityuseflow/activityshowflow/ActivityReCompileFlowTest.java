/*
 * Checks that the resubmit screen restores a stored submission and sends it again unchanged. The
 * screen gets flow, form, title and data extras, and it loads from the fake backend rule. The test
 * builds the activity from a hand-made intent and waits for two restored texts before it reads any
 * row. It then clicks submit and reads back the values the backend stored.
 */
package com.example.oa.activityuseflow.activityshowflow;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.jswoa.R;
import com.example.oa.OaScreens;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.example.lovec.vintners.frament.Tabs;
import com.example.oa.activityuseflow.ActivitySelectFormTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityReCompileFlowTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Test
    public void reopensASubmittedFormWithItsValues() throws Exception {
        // The component is named by string. The flowId, formId and data extras pick the form and
        // the stored values that the assertions below expect.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.example.oa.activityuseflow.activityshowflow.ActivityReCompileFlow")
                .putExtra("flowId", "1").putExtra("formId", "11").putExtra("title", "请假申请").putExtra("data", "31");
        ActivityReCompileFlow form = Robolectric.buildActivity(ActivityReCompileFlow.class, intent).setup().get();
        // Waits for the last fields to fill, the transport choice and the region, so the rows
        // below are read only after loading ends.
        Tabs.waitFor(form, "火车、飞机", "上海市-上海市-黄浦区");
        assertEquals("家中有事", ((EditText) ActivitySelectFormTest.row(form, "事由").findViewById(R.id.etInput)).getText().toString());
        assertEquals("3", ((EditText) ActivitySelectFormTest.row(form, "天数").findViewById(R.id.etInput)).getText().toString());
        // Choice rows show their value in tvHint instead of an editable etInput.
        assertEquals("病假", ((TextView) ActivitySelectFormTest.row(form, "请假类型").findViewById(R.id.tvHint)).getText().toString());
        assertEquals("上海市-上海市-黄浦区", ((TextView) ActivitySelectFormTest.row(form, "目的地区").findViewById(R.id.tvHint)).getText().toString());
        // The time row shows a total in tvTotle, here three days as "3天".
        assertEquals("3天", ((TextView) ActivitySelectFormTest.row(form, "请假时间").findViewById(R.id.tvTotle)).getText().toString());

        // resubmitted as it was restored, the choice included
        OaScreens.clickText(form, "提交");
        // Success shows only as a toast, so waiting on it keeps the read of form-values until
        // after the submit.
        Tabs.waitFor(form, shown -> "提交成功!".equals(OaScreens.lastToast()));
        JsonObject sent = JsonParser.parseString(OaScreens.read("http://203.0.113.10:37777/api/oa/form-values")).getAsJsonObject()
                .getAsJsonArray("content").get(0).getAsJsonObject();
        // Index 2 of values is the single-choice field 104. Comparing the exact JSON checks that
        // its type and value survive the round trip.
        assertEquals("{\"fieldId\":\"104\",\"type\":\"SingleChoose\",\"value\":\"病假\"}", sent.getAsJsonArray("values").get(2).toString());
    }
}
