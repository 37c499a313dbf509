/*
 * Tests face enrolment for visit check-ins and the company's CRM settings page with its customer
 * level names. Before each test, signedIn puts a fixed authority record and user information into
 * the shared singletons. The settings tests check two things: a page left without changes sends
 * nothing, and a changed toggle or level name is posted and read back after a fresh password
 * sign-in. The screens hand work to each other through startActivityForResult, and the test builds
 * each screen from the recorded intent and feeds results back through the shadow.
 */
package com.example.jswcrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.authority.authent.authority.Authority;
import com.example.base_library.userInfo.UserInformation;
import com.andexert.library.RippleView;
import com.example.base_library.userInfo.user.UserInformationContent;
import com.example.jswcrm.ui.CRMClientFunctionSettingsActivity;
import com.example.jswcrm.ui.CRMSettingClientTypeActivity;
import com.example.jswcrm.ui.FaceRecognitionActivity;
import com.example.jswcrm.ui.LdentifyPhotos_Activity;
import com.example.lovec.vintners.ui.ActivitySignIn_;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Face enrolment for visit check-ins, and the company's CRM settings. */
@RunWith(RobolectricTestRunner.class)
public class FaceAndSettingsTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    /**
     * The authority record as JSON. It has two customer level aliases and a CRM config with face
     * recognition off and miniWhenLong 30, which the settings page shows as 30 minutes.
     */
    static final String AUTHORITY = "{\"content\":{\"employee\":{\"company_uuid\":\"c-0002\",\"staff_uuid\":\"s-0002\",\"uid\":1002,\"name\":\"Li Na\"},"
            + "\"levelAlias\":[{\"customerLevel\":1,\"name\":\"经销商\"},{\"customerLevel\":2,\"name\":\"终端\"}],"
            + "\"crmConfigs\":{\"businessAdd\":true,\"faceRecognition\":false,\"minVisitTimes\":2,\"openMinimumTime\":true,\"miniWhenLong\":30,\"secondCustomer\":true}}}";

    @Before
    public void signedIn() throws ReflectiveOperationException {
        Crm.signIn();
        // Setting both singletons right after Crm.signIn makes every test start from this fixture;
        // signInWithPassword later replaces them with what the backend sends.
        AuthorityBean.getInstance().setAuthority(new Gson().fromJson(AUTHORITY, Authority.class));
        UserInformation.getInstance().setUserInformationContent(new Gson().fromJson("{\"uid\":1002,\"username\":\"13800000002\"}", UserInformationContent.class));
    }

    @Test
    public void faceEnrolmentTakesASelfieAndSendsItToTheServer() throws Exception {
        // The face screen takes the authority content as its information extra.
        Intent intent = new Intent().putExtra("information", AuthorityBean.getInstance().getAuthority().getContent());
        FaceRecognitionActivity face = Robolectric.buildActivity(FaceRecognitionActivity.class, intent).setup().get();
        Crm.tap(face.findViewById(R.id.face_recognition));
        // Tapping enrol starts the selfie screen for a result with type 2.
        Intent selfie = shadowOf(face).getNextStartedActivityForResult().intent;
        assertEquals(LdentifyPhotos_Activity.class.getName(), selfie.getComponent().getClassName());
        assertEquals("2", selfie.getStringExtra("type"));

        LdentifyPhotos_Activity camera = Robolectric.buildActivity(LdentifyPhotos_Activity.class, selfie).setup().get();
        // The selfie screen asks the system camera for a picture and passes the file to write as
        // the EXTRA_OUTPUT uri.
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // No camera app answers under Robolectric, so the test writes a 64 by 64 PNG to that path
        // itself. The result intent it sends back is null, so the file is the only place the
        // screen can find the picture.
        File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        // Once it has the picture, the selfie screen finishes itself. The face screen then uploads
        // it and finishes once the server answers, which the toast and the logged upload request
        // confirm.
        assertTrue(camera.isFinishing());

        Crm.await(face::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests().contains("POST 203.0.113.10_37777/api/upload/reset-face-recognition.json"));
    }

    @Test
    public void changedCrmSettingsAreSavedAndUnchangedOnesAreNot() throws Exception {
        CRMClientFunctionSettingsActivity same = Robolectric.buildActivity(CRMClientFunctionSettingsActivity.class).setup().get();
        // Both labels come straight from the fixture: miniWhenLong 30 and the alias for customer
        // level 1.
        assertEquals("30分钟", ((TextView) same.findViewById(R.id.setting_time)).getText().toString());
        assertEquals("经销商", ((TextView) same.findViewById(R.id.first_class_name)).getText().toString());
        Crm.tap(same.findViewById(R.id.back));
        // Leaving without a change finishes the page and sends nothing; the request log holds no
        // crm-config call at all.
        assertTrue(same.isFinishing());
        assertFalse(backend.requests().toString().contains("crm-config"));

        CRMClientFunctionSettingsActivity settings = Robolectric.buildActivity(CRMClientFunctionSettingsActivity.class).setup().get();
        // One click flips face recognition. Going back posts the config and updates the shared
        // AuthorityBean, which the await checks because the fixture had it false.
        settings.findViewById(R.id.setting_face_recognition).performClick();
        Crm.tap(settings.findViewById(R.id.back));
        Crm.await(() -> AuthorityBean.getInstance().getAuthority().getContent().getCrmConfigs().getFaceRecognition());
        assertTrue(backend.requests().contains("POST 203.0.113.10_37777/api/crm-config"));
    }

    /** Signs 13800000002 in with his password, as the sign-in screen does; the CRM settings come with his employee record. */
    private static void signInWithPassword() throws Exception {
        // Signs out through the backend rule first, so this sign-in starts with no session.
        server.BackendRule.signOut();
        ActivitySignIn_ screen = Robolectric.buildActivity(ActivitySignIn_.class).setup().get();
        ((EditText) screen.findViewById(R.id.signin_userNmae)).setText("13800000002");
        ((EditText) screen.findViewById(R.id.signin_pwd)).setText("wine2026");
        // onComplete is the ripple view's completion callback from the RippleView library. Calling
        // it directly runs the sign-in without a real tap.
        screen.onComplete((RippleView) screen.findViewById(R.id.signin_signin));
        // Sign-in counts as done only once both the authority record and the user information are
        // set.
        Crm.await(() -> AuthorityBean.getInstance().getAuthority() != null && UserInformation.getInstance().getUserInformationContent() != null);
    }

    @Test
    public void savedSettingsAndLevelNamesHoldAfterSigningInAgain() throws Exception {
        // Signs in against the backend instead of keeping the fixture from signedIn, so the state
        // saved here is later read back from the server.
        signInWithPassword();
        CRMClientFunctionSettingsActivity settings = Robolectric.buildActivity(CRMClientFunctionSettingsActivity.class).setup().get();
        settings.findViewById(R.id.setting_face_recognition).performClick();
        Crm.tap(settings.findViewById(R.id.back));
        // Waiting for the page to finish makes sure the toggle has been saved before the level
        // name is changed.
        Crm.await(settings::isFinishing);
        CRMClientFunctionSettingsActivity names = Robolectric.buildActivity(CRMClientFunctionSettingsActivity.class).setup().get();
        Crm.tap(names.findViewById(R.id.setting_yiji));
        // The level editor is built from the intent that the settings page started for a result
        // after the first-level row was tapped.
        CRMSettingClientTypeActivity level = Robolectric.buildActivity(CRMSettingClientTypeActivity.class,
                shadowOf(names).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) level.findViewById(R.id.client_type_name)).setText("核心经销商");
        Crm.tap(level.findViewById(R.id.client_type_save));
        Crm.await(level::isFinishing);

        // The second sign-in loads the config and level names again, so the page has to show what
        // the server saved, not what was in memory.
        signInWithPassword();
        CRMClientFunctionSettingsActivity again = Robolectric.buildActivity(CRMClientFunctionSettingsActivity.class).setup().get();
        assertEquals("核心经销商", ((TextView) again.findViewById(R.id.first_class_name)).getText().toString());
        // the switch is green when face recognition is off
        assertEquals(Color.rgb(0x4E, 0xBA, 0x5A), ((GradientDrawable) again.findViewById(R.id.setting_face_recognition).getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void customerLevelNameNeedsAName() throws Exception {
        CRMClientFunctionSettingsActivity settings = Robolectric.buildActivity(CRMClientFunctionSettingsActivity.class).setup().get();
        Crm.tap(settings.findViewById(R.id.setting_yiji));
        Intent open = shadowOf(settings).getNextStartedActivityForResult().intent;
        CRMSettingClientTypeActivity level = Robolectric.buildActivity(CRMSettingClientTypeActivity.class, open).setup().get();
        EditText name = level.findViewById(R.id.client_type_name);
        // The editor opens with the current alias for level 1 filled in.
        assertEquals("经销商", name.getText().toString());
        // A name of a single space is refused with the enter-a-name toast, so blank-only input
        // counts as empty.
        name.setText(" ");
        Crm.tap(level.findViewById(R.id.client_type_save));
        assertEquals("请输入客户类型名称", ShadowToast.getTextOfLatestToast());
        name.setText("核心经销商");
        Crm.tap(level.findViewById(R.id.client_type_save));
        Crm.await(level::isFinishing);
        // A valid name finishes the editor with result code 103 for the settings page.
        assertEquals(103, shadowOf(level).getResultCode());
    }
}
