/*
 * Checks the location field of a GPS sign-in form. With a preset fix, that fix's address and
 * coordinates are sent; with no fix set, an address and coordinates are still sent. The fix is
 * injected through LocationClient.setLocation before the form opens. signIn then submits and
 * returns the value object of the first field for the tests to inspect.
 */
package com.example.oa.activityuseflow.activityshowflow.types;

import static com.example.oa.OaScreens.clickText;
import static com.example.oa.OaScreens.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.example.lovec.vintners.frament.Tabs;
import com.example.oa.OaScreens;
import com.example.oa.activityuseflow.activityshowflow.ActivityUseFlow;
import com.example.oa.statichelper.UiHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TypeGeographyTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    /** Opens the GPS-only sign-in form, waits for texts and submits it; returns the location sent. */
    private static JsonObject signIn(String... texts) throws Exception {
        ActivityUseFlow form = OaScreens.open(a -> UiHelper.applyForm(a, "1", "13", "外勤签到"));
        // Including the address and the approver name among the awaited texts makes the submit
        // wait until both the location and the flow data have loaded.
        Tabs.waitFor(form, texts);

        clickText(form, "提交");
        Tabs.waitFor(form, shown -> "提交成功!".equals(lastToast()));
        // Finishing is asserted right after the success toast, so the screen must close on
        // success.
        assertTrue(form.isFinishing());
        JsonObject sent = JsonParser.parseString(OaScreens.read("http://203.0.113.10:37777/api/oa/form-values")).getAsJsonObject()
                .getAsJsonArray("content").get(0).getAsJsonObject();
        assertEquals("13", sent.get("formId").getAsString());
        // The location field is the first entry in values. Its value is an object holding address,
        // latitude and longitude.
        return sent.getAsJsonArray("values").get(0).getAsJsonObject().getAsJsonObject("value");
    }

    @Test
    public void locatesItselfAndSendsTheFix() throws Exception {
        BDLocation fix = new BDLocation();
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        fix.setProvince("浙江省");
        fix.setCity("杭州市");
        fix.setDistrict("西湖区");
        fix.setAddrStr("杭州市西湖区文三路");
        // The fix is set before the form opens so that the field sees it from the start.
        LocationClient.setLocation(fix);
        JsonObject value = signIn("签到位置", "杭州市西湖区文三路", "王经理");
        assertEquals("杭州市西湖区文三路", value.get("address").getAsString());
        // The coordinates come back as strings that match the doubles' decimal form, 30.27 and
        // 120.15.
        assertEquals("30.27", value.get("latitude").getAsString());
        assertEquals("120.15", value.get("longitude").getAsString());
    }

    @Test
    public void locatesWithTheDevicesOwnFixWhenNoneIsSet() throws Exception {
        // A null fix leaves the location client to supply its own. Because the address is then not
        // fixed, only a non-empty address and the presence of both coordinates are checked.
        LocationClient.setLocation(null);
        JsonObject value = signIn("签到位置", "王经理");
        assertFalse(value.get("address").getAsString().isEmpty());
        assertTrue(value.has("latitude") && value.has("longitude"));
    }
}
