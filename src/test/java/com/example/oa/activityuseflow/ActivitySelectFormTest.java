/*
 * Opens the list of flows a user can apply for, builds the form of a chosen flow and fills each
 * kind of field through small helpers. row finds a field row by its label text. input, pick,
 * pressOk and waitForDialog drive the different fields. The first test checks the validation
 * toasts, submits, and reads the stored values back through read. The second only checks that two
 * other flows open with their fields and approvers.
 */
package com.example.oa.activityuseflow;

import static com.example.oa.OaScreens.clickText;
import static com.example.oa.OaScreens.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.example.jswoa.R;
import com.example.lovec.vintners.frament.Tabs;
import com.example.oa.OaScreens;
import com.example.oa.activityuseflow.activityshowflow.ActivityUseFlow;
import com.example.oa.statichelper.UiHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class ActivitySelectFormTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Test
    public void fillsEveryFieldTypeAndSubmitsTheForm() throws Exception {
        ActivitySelectForm list = OaScreens.open(UiHelper::applyFolwLists);
        Tabs.waitFor(list, "请假申请");
        clickText(list, "请假申请");
        // The tap starts the form screen with the flow and form ids as strings.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals("1", intent.getStringExtra("flowId"));
        assertEquals("11", intent.getStringExtra("formId"));
        ActivityUseFlow form = Robolectric.buildActivity(ActivityUseFlow.class, intent).setup().get();
        // Besides the fields, the form shows the flow's approver and copy recipient.
        Tabs.waitFor(form, "事由", "附件", "王经理", "李会计");

        clickText(form, "提交");
        // Submitting with the text fields empty is refused with 请输入内容.
        assertEquals("请输入内容", lastToast());

        input(form, "事由", "家中有事");
        input(form, "详细说明", "回老家");
        input(form, "天数", "3");
        clickText(form, "提交");
        assertEquals("请进行选择", lastToast());
        // With the text filled but the choices missing, the toast changes to 请进行选择, and no
        // form-value POST is logged.
        assertFalse(backend.requests().toString(), backend.requests().toString().contains("POST 203.0.113.10_37777/api/oa/form-value"));

        pick(form, "请假类型", "病假");
        pick(form, "交通方式", "火车");
        row(form, "出发日期").performClick();
        // Each date or time row opens a dialog, and pressOk accepts its default value.
        pressOk();
        row(form, "请假时间").findViewById(R.id.llBeginTime).performClick();
        pressOk();
        row(form, "请假时间").findViewById(R.id.llEndTime).performClick();
        pressOk();
        // Accepting both dialogs of the time range with their defaults gives a total of 1天.
        assertEquals("1天", ((TextView) form.findViewById(R.id.tvTotle)).getText().toString());
        row(form, "目的地区").performClick();
        Dialog picker = waitForDialog();
        ListView wheel = picker.findViewById(R.id.options1);
        // Picks item 1 on the first wheel of the region picker. The confirmed text then shows all
        // four levels.
        shadowOf(wheel).performItemClick(1);
        picker.findViewById(R.id.btnSubmit).performClick();
        assertEquals("上海市-上海市-黄浦区-南京东路街道", ((TextView) row(form, "目的地区").findViewById(R.id.tvHint)).getText().toString());
        BDLocation fix = new BDLocation();
        fix.setCity("杭州市");
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        // A fixed city and coordinates are set before the location row opens the map screen.
        LocationClient.setLocation(fix);
        row(form, "当前位置").performClick();
        Activity map = OaScreens.follow(form);
        // Idles the main looper so the map screen handles the location before the address is typed
        // over.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) map.findViewById(R.id.location_coordinates_address)).setText("文三路90号");
        map.findViewById(R.id.location_coordinates_ok).performClick();
        OaScreens.answer(form, map);
        assertEquals("文三路90号", ((TextView) row(form, "当前位置").findViewById(R.id.tvHint)).getText().toString());

        clickText(form, "提交");
        Tabs.waitFor(form, shown -> "提交成功!".equals(lastToast()));
        assertTrue(form.isFinishing());
        JsonObject sent = JsonParser.parseString(read("http://203.0.113.10:37777/api/oa/form-values")).getAsJsonObject()
                .getAsJsonArray("content").get(0).getAsJsonObject();
        assertEquals("11", sent.get("formId").getAsString());
        JsonArray values = sent.getAsJsonArray("values");
        // Nine values are stored in field order. Index 3 is the leave type, and index 8 is the
        // location object with its longitude and address.
        assertEquals(values.toString(), 9, values.size());
        assertEquals("家中有事", values.get(0).getAsJsonObject().get("value").getAsString());
        assertEquals("病假", values.get(3).getAsJsonObject().get("value").getAsString());
        assertEquals("120.15", values.get(8).getAsJsonObject().getAsJsonObject("value").get("longitude").getAsString());
        assertEquals("文三路90号", values.get(8).getAsJsonObject().getAsJsonObject("value").get("address").getAsString());
        assertEquals("王经理", sent.getAsJsonArray("approverAudits").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("李会计", sent.getAsJsonArray("ccStaff").get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void theFieldSignInAndRequisitionFlowsOpenTheirForms() throws Exception {
        ActivitySelectForm list = OaScreens.open(UiHelper::applyFolwLists);
        // Each entry lists a flow, one of its field texts and its approver. The next started
        // intent is taken fresh on each pass.
        for (String[] flow : new String[][]{{"外勤签到", "山东省烟台市芝罘区", "孙出纳"}, {"物品领用", "物品名称", "李会计"}}) {
            Tabs.waitFor(list, flow[0]);
            clickText(list, flow[0]);
            ActivityUseFlow form = Robolectric.buildActivity(ActivityUseFlow.class, shadowOf(list).getNextStartedActivity()).setup().get();
            java.util.List<String> shown = Tabs.waitFor(form, flow[1], flow[2]);
            assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList(flow[1], flow[2])));
        }
    }

    /**
     * Finds the first view whose text contains name, then climbs until its parent is llContent, so
     * the view returned is that field's row. found.get(0) throws if no text matches. If no
     * llContent ancestor exists, the climb stops at the root.
     */
    public static View row(Activity activity, String name) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        while (view.getParent() != null && ((View) view.getParent()).getId() != R.id.llContent) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void input(Activity activity, String name, String text) {
        ((EditText) row(activity, name).findViewById(R.id.etInput)).setText(text);
    }

    /** Opens a choice field's picker, picks one option there and hands its answer back. */
    private static void pick(Activity form, String name, String option) {
        row(form, name).performClick();
        Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity chooser = null;
        try {
            // The picker is built from the class its request names, so the same helper serves any
            // choice field.
            chooser = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(request.getComponent().getClassName()), request).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        chooser.getWindow().getDecorView().findViewsWithText(found, option, View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A single choice can finish the picker by itself. If the picker is still open, the right
        // action confirms it.
        if (!chooser.isFinishing()) OaScreens.clickRight(chooser);
        // The picker's result code and intent go back to the form against the original request.
        shadowOf(form).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    private static void pressOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog waitForDialog() throws InterruptedException {
        // Polls up to 1500 times, 20 ms apart, which is about 30 seconds. The main looper is idled
        // on each pass. The latest dialog is returned even if it never showed, and it is null if
        // none appeared.
        for (int i = 0; i < 1500 && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowDialog.getLatestDialog();
    }

    private static String read(String url) throws Exception {
        // The "\A" delimiter makes next() return the whole response body. An empty body throws
        // NoSuchElementException.
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.next();
        }
    }
}
