/*
 * Checks that AppConfig.getStartActivityIntent starts a component named only by its class-name
 * string, with the started intents read back from the activity's Robolectric shadow. One test
 * expects an activity of another module to start with the caller's extras carried over. The other
 * expects a name that resolves to a Service to be started as a service rather than as an activity.
 */
package com.example.base_library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {
    /**
     * Minimal service whose class name is passed to AppConfig; the test only starts it and never
     * binds, so onBind can return null.
     */
    public static class Refresh extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void opensAScreenOfAnotherModuleByItsClassName() {
        Intent intent = new Intent().putExtra("type", "check");
        AppConfig.getStartActivityIntent(activity, "com.example.cloudlibrary.CloudMainTab", intent);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.cloudlibrary.CloudMainTab", started.getComponent().getClassName());
        assertEquals("check", started.getStringExtra("type"));
    }

    @Test
    public void aServiceNameStartsThatService() {
        AppConfig.getStartActivityIntent(activity, Refresh.class.getName());
        // Checking for no started activity first shows that a service name is not also launched as
        // an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Refresh.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }
}
