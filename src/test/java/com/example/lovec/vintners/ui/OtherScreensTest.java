/*
 * Robolectric tests that open screens and check what each one shows or starts. byName copies the
 * personal centre's route: AppConfig builds and starts an intent from a class name on a plain host
 * activity, and the test then builds that class with the same intent. The second test builds its
 * screens directly and drives the test screen's ripple button through Screens.ripple.
 */
package com.example.lovec.vintners.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.example.base_library.AppConfig;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.ui.me.PersonalCenterAuthenticationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The screens the personal centre opens by class name, the certification menu and the test screens. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    /** Opens a screen as AppConfig does for the personal centre, by its class name. */
    private static Activity byName(String className) throws ClassNotFoundException {
        // A bare Activity serves as host so that the intent AppConfig starts can be read back from
        // its shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The launch happens through the host rather than being returned, so the next line reads
        // it from the host's started activities.
        AppConfig.getStartActivityIntent(host, className);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // This fails if AppConfig routes the name to another component.
        assertEquals(className, intent.getComponent().getClassName());
        // Class.forName only gives Class<?>, so the cast to an Activity subclass is unchecked; a
        // name that is not an Activity fails later, in buildActivity.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(className);
        // The screen is built with the intent AppConfig produced, so any extras it set reach the
        // screen.
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    @Test
    public void theSettingsLeadToTheProfileAndIncomeAndMessagesOpen() throws Exception {
        Activity settings = byName("com.example.lovec.vintners.ui.ActivityPersonalSettings_");
        // A click on the data row of the settings screen should start ActivityPersonalData_.
        settings.findViewById(R.id.personal_settings_data).performClick();
        assertEquals(ActivityPersonalData_.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(byName("com.example.lovec.vintners.ui.ActivityMyIncome_").findViewById(R.id.my_income_title));
        assertNotNull(byName("com.example.lovec.vintners.ui.ActivityMyMessage").findViewById(R.id.my_message_title));
    }

    @Test
    public void theCertificationMenuAndTheTestScreensOpen() throws Exception {
        Activity auth = Robolectric.buildActivity(PersonalCenterAuthenticationActivity.class).setup().get();
        assertNotNull(auth.findViewById(R.id.resume));
        TestActivity_ test = Robolectric.buildActivity(TestActivity_.class).setup().get();
        // Robolectric draws no ripple animation, so Screens.ripple calls the RippleView's stored
        // completion listener directly, which is where the button's action runs.
        Screens.ripple(test.findViewById(R.id.test2));
        assertEquals("执行中", ShadowToast.getTextOfLatestToast());
        // Along with the toast, the button's action finishes the test screen.
        assertTrue(test.isFinishing());
        assertNotNull(Robolectric.buildActivity(testbaidu.BaiduActivity.class).setup().get());
    }
}
