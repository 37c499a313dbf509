/*
 * Opens ActivityFinishedForm with the form-value id "31" and a title, then waits for the submitted
 * labels and values. It also checks that the values were fetched for that id. The leave time range
 * is built with TimeHelper.normalTimeHMS, so the expected text follows the app's own formatting.
 */
package com.example.oa.activityscanfinishedform;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.example.oa.statichelper.TimeHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityFinishedFormTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Test
    public void showsTheSubmittedValues() throws Exception {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.example.oa.activityscanfinishedform.ActivityFinishedForm")
                .putExtra("data", "31").putExtra("title", "请假申请");
        FragmentActivity form = Robolectric.buildActivity(ActivityFinishedForm.class, intent).setup().get();
        // The time row is expected as the start and end, each formatted by the same helper and
        // joined with " - ".
        List<String> expected = Arrays.asList("请假申请", "基本信息", "事由:", "家中有事", "交通方式:", "火车、飞机", "请假类型:", "病假",
                "请假时间:", TimeHelper.normalTimeHMS(1765843200000L) + " - " + TimeHelper.normalTimeHMS(1766016000000L), "附件:");
        List<String> shown = com.example.oa.OaScreens.waitFor(form, expected.toArray(new String[0]));
        assertTrue(shown.toString(), shown.containsAll(expected));
        assertTrue(backend.requests().contains("GET 203.0.113.10_37777/api/oa/form-value/31"));
    }
}
