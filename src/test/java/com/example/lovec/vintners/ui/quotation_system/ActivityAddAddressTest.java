/*
 * Drives the add and modify address forms against the test backend. `signedIn` stores the token in
 * both places it is read from, and `pick` fixes a location and chooses a street through the map
 * picker. The tests check the order in which fields are validated, that a failed send keeps the
 * form filled without crashing and that a second try sends it, and that a modify sends a `PUT` for
 * the address id after a failed first try.
 */
package com.example.lovec.vintners.ui.quotation_system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.myinterface.Token_;
import com.example.lovec.vintners.parcelable.AddressContentParcelable;

import com.example.lovec.vintners.ui.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The add and modify address screens (reached by their manifest entries), each through the map picker. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAddAddressTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Before
    public void signedIn() {
        new Token_(RuntimeEnvironment.getApplication()).edit().accessToken().put("tok-13800000001").apply();
        java.util.Map<String, String> token = new java.util.HashMap<>();
        token.put("access_token", "tok-13800000001");
        ((MyApplication) RuntimeEnvironment.getApplication()).setMapToken(token);
    }

    /**
     * Sets a fixed Jinan location before clicking the form's map button, so the picker starts
     * there; `Screens.pickPlace` then chooses the given street.
     */
    private static void pick(Activity form, int button, String street) {
        BDLocation fix = new BDLocation();
        fix.setProvince("山东省");
        fix.setCity("济南市");
        fix.setDistrict("历下区");
        fix.setLatitude(36.65);
        fix.setLongitude(117.12);
        LocationClient.setLocation(fix);
        form.findViewById(button).performClick();
        Screens.pickPlace(form, street);
    }

    @Test
    public void checksPhoneThenNameThenPlace() {
        ActivityAddAddress_ form = Robolectric.buildActivity(ActivityAddAddress_.class).setup().get();
        ((EditText) form.findViewById(R.id.addaddressPhoneNumber)).setText("1380000");
        form.findViewById(R.id.addaddressSubmit).performClick();
        assertEquals("请输入正确的手机号码!", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.addaddressPhoneNumber)).setText("13800000002");
        form.findViewById(R.id.addaddressSubmit).performClick();
        assertEquals("请输入正确用户姓名!", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.addaddressUserName)).setText("李娜");
        ((EditText) form.findViewById(R.id.addaddressDetailedAddress)).setText("泉城路 1 号");
        // Typing a detailed address is not enough: without a located province, city and district
        // the form refuses.
        form.findViewById(R.id.addaddressSubmit).performClick();
        assertEquals("请定位省市区!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedAddKeepsTheFormAndASecondTryAddsIt() throws Exception {
        // Collects uncaught exceptions from any thread, so a crash in the failed send's callback
        // is seen; the previous handler is restored in `finally`.
        java.util.List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            ActivityAddAddress_ form = Robolectric.buildActivity(ActivityAddAddress_.class).setup().get();
            ((EditText) form.findViewById(R.id.addaddressPhoneNumber)).setText("13800000002");
            ((EditText) form.findViewById(R.id.addaddressUserName)).setText("李娜");
            pick(form, R.id.addaddressSelectAddress, "泉城路 1 号");
            server.BackendRule.plainHttpReachesNothing(true);
            form.findViewById(R.id.addaddressSubmit).performClick();
            // Lets the failing request and its callbacks run out before the form is checked.
            server.BackendRule.settle();
            assertTrue(crashes.toString(), crashes.isEmpty());
            // The failed add must leave the typed name in place, so the second try resends the
            // same form.
            assertEquals("李娜", ((EditText) form.findViewById(R.id.addaddressUserName)).getText().toString());
            server.BackendRule.plainHttpReachesNothing(false);
            form.findViewById(R.id.addaddressSubmit).performClick();
            AddressActivityTest.waitUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(backend.requests() + " " + ShadowToast.getTextOfLatestToast(), backend.requests().contains("POST offer.vintner.example/api/sd/address"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void modifiesAnAddress() throws Exception {
        // Only the id is set; the modify request carries it as `id=12`, and the other fields come
        // from the form.
        AddressContentParcelable old = new AddressContentParcelable();
        old.setId(12);
        Intent intent = ActivityAddressModify_.intent(RuntimeEnvironment.getApplication()).parcelable(old).get();
        ActivityAddressModify_ form = Robolectric.buildActivity(ActivityAddressModify_.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.addressmodifyUserName)).setText("李娜");
        form.findViewById(R.id.addressmodifySubmit).performClick();
        // The modify form checks the phone even when the name is filled.
        assertEquals("请输入联系人电话!", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.addressmodifyPhoneNumber)).setText("13800000002");
        pick(form, R.id.addressmodifyAddress, "经十路 9 号");
        server.BackendRule.plainHttpReachesNothing(true);
        form.findViewById(R.id.addressmodifySubmit).performClick();
        // With plain HTTP cut off the modify fails with a toast.
        AddressActivityTest.waitUntil(() -> "修改失败，请重试。".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("修改失败，请重试。", ShadowToast.getTextOfLatestToast());
        server.BackendRule.plainHttpReachesNothing(false);
        form.findViewById(R.id.addressmodifySubmit).performClick();
        AddressActivityTest.waitUntil(() -> "修改成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests().toString(), backend.requests().contains("PUT offer.vintner.example/api/sd/address?id=12"));
        // A successful modify leaves the form open.
        assertFalse(form.isFinishing());
    }
}
