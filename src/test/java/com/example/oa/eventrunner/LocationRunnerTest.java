/*
 * Checks that LocationRunner keeps a received location in static state and passes it to registered
 * listeners. The fix is preset on LocationClient before the runner is built, and the main looper
 * is idled so delivery runs. A listener registered afterwards receives the cached fix at once. A
 * later fix handed straight to onReceiveLocation also reaches the first listener.
 */
package com.example.oa.eventrunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationRunnerTest {

    /**
     * Builds a bare fix with only its coordinates set.
     */
    private static BDLocation fix(double latitude, double longitude) {
        BDLocation location = new BDLocation();
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    @Test
    public void firstFixIsCachedAndForwardedToListeners() {
        final List<Double> heard = new ArrayList<>();
        BDLocationListener listener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                heard.add(location.getLatitude());
            }
        };
        // Registered before any fix exists, so this listener records only deliveries.
        LocationRunner.registBDLocationListener(listener);

        BDLocation first = fix(30.27, 120.15);
        LocationClient.setLocation(first);
        LocationRunner runner = new LocationRunner(RuntimeEnvironment.getApplication());
        // Runs the pending main-thread work; without it the assertions below would run before
        // delivery.
        shadowOf(Looper.getMainLooper()).idle();
        // assertSame checks that the very object set on LocationClient is kept.
        assertSame(first, LocationRunner.getBdLocation());
        assertEquals("[30.27]", heard.toString());

        // A listener registered later gets the cached fix at once.
        final List<Double> late = new ArrayList<>();
        LocationRunner.registBDLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                late.add(location.getLongitude());
            }
        });
        assertEquals("[120.15]", late.toString());

        runner.onReceiveLocation(fix(31.0, 121.0));
        // Both fixes reach the first listener, in order.
        assertEquals("[30.27, 31.0]", heard.toString());
    }
}
