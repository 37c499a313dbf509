/*
 * Robolectric tests for the circle authentication form. The first test checks that tapping a
 * contact tag chooses it and turns it red. The second completes a verification from two
 * photographed documents, then reloads the profile and checks that the directory stops asking for
 * it. The third checks that leaving before the camera opens starts nothing. Every test signs in
 * first. The photograph helper answers both the camera request and the crop request with a written
 * JPEG and RESULT_OK.
 */
package com.velrivex.activity;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evronia.fragment.ContactsCircleFragment_;
import com.example.base_library.userInfo.UserInformation;
import com.example.base_library.userInfo.user.UserInformationContent;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.frament.Tabs;
import com.example.lovec.vintners.myinterface.Token_;
import com.example.lovec.vintners.service.ServiceLoding_;
import com.example.lovec.vintners.ui.Screens;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;

import server.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class CircleAuthenticationActivityTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Test
    public void tappingAContactTagChoosesIt() throws Exception {
        Screens.signIn("13800000001");
        // setup() runs the activity through its start-up lifecycle before get() hands it over, so
        // the form's views and its tag list can be queried at once.
        CircleAuthenticationActivity_ form = Robolectric.buildActivity(CircleAuthenticationActivity_.class).setup().get();
        Screens.waitFor(form, "白酒", "葡萄酒");
        Screens.find(form.getWindow().getDecorView(), "葡萄酒").performClick();
        // The click sets the form's tag field at once. The second wait lets the list redraw before
        // the chosen tag's text colour is read.
        assertEquals("葡萄酒", form.tag);
        Screens.waitFor(form, "葡萄酒");
        assertEquals(Color.RED, ((TextView) Screens.find(form.getWindow().getDecorView(), "葡萄酒")).getCurrentTextColor());
    }

    @Test
    public void aVerificationIsCompletedFromTheRecognisedLicenceAndIdCardAndKept() throws Exception {
        Screens.signIn("13800000001");
        // A refresh token and a profile with uid 1001 are stored before the directory is hosted,
        // so every screen after this starts from that signed-in state.
        new Token_(RuntimeEnvironment.getApplication()).edit().refreshToken().put("ref-13800000001").apply();
        UserInformation.getInstance().setUserInformationContent(
                new Gson().fromJson("{\"uid\": 1001, \"username\": \"13800000001\"}", UserInformationContent.class));
        AppCompatActivity directory = Tabs.host(new ContactsCircleFragment_());
        directory.findViewById(R.id.perfectInformation).performClick();
        // The form is built from the intent that the directory's perfectInformation button
        // started, so it gets the same extras as in the app.
        CircleAuthenticationActivity_ form = Robolectric.buildActivity(CircleAuthenticationActivity_.class,
                shadowOf(directory).getNextStartedActivity()).setup().get();
        Screens.waitFor(form, "白酒");

        // The licence photo must fill the name field through recognition, and the next activity
        // started for a result must be the confirmation screen.
        photograph(form, R.id.businessCircles_auth);
        BackendRule.await(() -> "烟台名酒行".equals(text(form, R.id.businessCircles_name)));
        assertEquals(CircleAuthenticationConfirmActivity_.class.getName(),
                shadowOf(form).getNextStartedActivityForResult().intent.getComponent().getClassName());
        photograph(form, R.id.identityCard_auth);
        BackendRule.await(() -> "王强".equals(text(form, R.id.userName_et)));
        ((EditText) form.findViewById(R.id.auth_phone)).setText("13800000001");
        ((EditText) form.findViewById(R.id.phone_code)).setText("2468");
        // Submitting only counts once the form finishes itself, and the latest toast must then
        // report success.
        Screens.ripple(form.findViewById(R.id.submit_authentication));
        BackendRule.await(form::isFinishing);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());

        // the next start reads the profile again (me): the directory no longer asks to complete it
        UserInformation.getInstance().setUserInformationContent(null);
        Robolectric.buildIntentService(ServiceLoding_.class).create().get().loadInfo();
        BackendRule.await(() -> UserInformation.getInstance().getUserInformationContent() != null);
        assertTrue(UserInformation.getInstance().getUserInformationContent().getExtData().getIsbusinessauth());
        AppCompatActivity again = Tabs.host(new ContactsCircleFragment_());
        // A fresh directory built from the reloaded profile must hide the prompt to complete the
        // information.
        assertEquals(View.GONE, again.findViewById(R.id.perfectInformation).getVisibility());
    }

    @Test
    public void leavingBeforeTheCameraOpensKeepsItClosed() throws Exception {
        Screens.signIn("13800000001");
        ActivityController<CircleAuthenticationActivity_> screen = Robolectric.buildActivity(CircleAuthenticationActivity_.class).setup();
        // The licence button is tapped, then only one simulated second passes. That is shorter
        // than the five seconds the photograph helper waits for the camera.
        Screens.ripple(screen.get().findViewById(R.id.businessCircles_auth));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.ripple(screen.get().findViewById(R.id.auth_back));
        // The screen is left and fully destroyed, then five more seconds pass. Any camera start
        // still pending would now be recorded, and none may be.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(null, shadowOf(screen.get()).getNextStartedActivityForResult());
    }

    /** 营业执照 / 身份证: the prompt, the camera four seconds later, then the system crop. */
    private static void photograph(Activity form, int button) throws Exception {
        // The wait of five simulated seconds runs past the camera's four-second delay.
        Screens.ripple(form.findViewById(button));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Two rounds: the first answers the camera and the second answers the crop.
        // getNextStartedActivityForResult removes each request from the queue, so the second round
        // sees the request started after the first result.
        for (int step = 0; step < 2; step++) {
            Intent shot = shadowOf(form).getNextStartedActivityForResult().intent;
            // A 120 by 80 JPEG at quality 90 is written to the file path that the request named in
            // EXTRA_OUTPUT. Only RESULT_OK with no data is returned, so the form must read the
            // picture from that file.
            try (FileOutputStream out = new FileOutputStream(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
                Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            shadowOf(form).receiveResult(shot, Activity.RESULT_OK, null);
        }
    }

    /**
     * Reads a view's text as a String. It throws ClassCastException if the id is not a TextView.
     */
    private static String text(Activity form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }
}
