package com.example.oa.activityuseflow.activityshowflow;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.jswoa.R;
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
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.example.oa.activityuseflow.activityshowflow.ActivityReCompileFlow")
                .putExtra("flowId", "1").putExtra("formId", "11").putExtra("title", "请假申请").putExtra("data", "31");
        ActivityReCompileFlow form = Robolectric.buildActivity(ActivityReCompileFlow.class, intent).setup().get();
        Tabs.waitFor(form, "火车、飞机", "上海市-上海市-黄浦区");
        assertEquals("家中有事", ((EditText) ActivitySelectFormTest.row(form, "事由").findViewById(R.id.etInput)).getText().toString());
        assertEquals("3", ((EditText) ActivitySelectFormTest.row(form, "天数").findViewById(R.id.etInput)).getText().toString());
        assertEquals("病假", ((TextView) ActivitySelectFormTest.row(form, "请假类型").findViewById(R.id.tvHint)).getText().toString());
        assertEquals("上海市-上海市-黄浦区", ((TextView) ActivitySelectFormTest.row(form, "目的地区").findViewById(R.id.tvHint)).getText().toString());
    }
}
