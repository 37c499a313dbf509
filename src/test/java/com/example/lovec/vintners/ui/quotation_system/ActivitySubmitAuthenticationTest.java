/*
 * Fills the merchant verification form one field at a time and clicks submit after each step,
 * checking that the next missing field is the one reported. The place comes from a location fix
 * and the place picker. The two photos come from direct calls to the upload handler, with the
 * static pb flag set differently for each URL. The final submit posts the verification and closes
 * the form.
 */
package com.example.lovec.vintners.ui.quotation_system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.example.base_library.token.MyToken;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.myinterface.Token_;

import com.example.lovec.vintners.ui.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;

/** Merchant verification: the form is checked field by field, then sent with the place and the two photos. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySubmitAuthenticationTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    /**
     * Sets text straight on the field, so no key events or focus changes are involved.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void submitsTheVerification() throws Exception {
        new Token_(RuntimeEnvironment.getApplication()).edit().accessToken().put("tok-13800000002").apply();
        MyToken.getInstance().setMapToken(new HashMap<>(Collections.singletonMap("access_token", "tok-13800000002")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySubmitAuthentication_.class).putExtra("status", "1");
        ActivitySubmitAuthentication_ form = Robolectric.buildActivity(ActivitySubmitAuthentication_.class, intent).setup().get();

        form.findViewById(R.id.submitauthenticationSubmit).performClick();
        // The phone number is the first field checked.
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
        type(form, R.id.submitauthenticationPhoneNumner, "13800000002");
        // The code is requested once the phone is typed. Its toast arrives asynchronously, hence
        // the wait.
        form.findViewById(R.id.submitauthenticationGetCode).performClick();
        AddressActivityTest.waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        type(form, R.id.submitauthenticationCode, "6688");
        type(form, R.id.submitauthenticationBusinessLicenseName, "济南酒店");
        type(form, R.id.submitauthenticationNickname, "李娜");
        form.findViewById(R.id.submitauthenticationSubmit).performClick();
        // With phone, code, licence name and nickname filled, the address is the next missing
        // field.
        assertEquals("请输入获取地址", ShadowToast.getTextOfLatestToast());

        BDLocation fix = new BDLocation();
        fix.setProvince("山东省");
        fix.setCity("济南市");
        fix.setDistrict("历下区");
        // The fix is set before the address click, which leads into the place picker.
        LocationClient.setLocation(fix);
        form.findViewById(R.id.submitauthenticationAddress).performClick();
        Screens.pickPlace(form, "泉城路 1 号");

        type(form, R.id.submitauthenticationContacts, "李娜");
        form.findViewById(R.id.submitauthenticationSubmit).performClick();
        assertEquals("请选择身份证照片", ShadowToast.getTextOfLatestToast());
        // pb is static and shared across tests. It is set before each upload call and ends false.
        ActivitySubmitAuthentication.pb = true;
        form.myHangdlUpload("http://uploads.example/offer/card/a.png");
        // Idling the main looper runs whatever the upload handler queued before the next step.
        shadowOf(Looper.getMainLooper()).idle();
        ActivitySubmitAuthentication.pb = false;
        form.myHangdlUpload("http://uploads.example/offer/business/b.png");
        shadowOf(Looper.getMainLooper()).idle();
        // Only the latest toast is checked, which is the one for the second upload, the business
        // licence.
        assertEquals("营业执照上传成功。", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.submitauthenticationSubmit).performClick();
        AddressActivityTest.waitUntil(form::isFinishing);
        assertEquals("提交成功，请等待审核.", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests().contains("POST offer.vintner.example/api/sd/auth"));
    }
}
