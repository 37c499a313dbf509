/*
 * Copies the location helper's latest province, city and coordinates into the given location
 * preferences when its fix succeeded, then hands those same preferences to the callback.
 */
package com.example.lovec.vintners.method;

import com.example.lovec.vintners.myinterface.LocationListener_;
import com.example.lovec.vintners.tool.LocationHelper;

/**
 * The user's saved address; a newer fix of the location helper is saved first.
 */
public class ReturnGPSAddress {
    private static final ReturnGPSAddress instance = new ReturnGPSAddress();

    public interface GPSCallback {
        void callback(LocationListener_ location);
    }

    public static ReturnGPSAddress getInstance() {
        return instance;
    }

    /**
     * Runs synchronously, and the callback fires on both branches. A failed fix leaves the stored
     * values as they were, and district is never written here.
     */
    public void getGPSAddress(LocationListener_ location, GPSCallback callback) {
        LocationHelper helper = LocationHelper.getInstance();
        if (helper.isSuccess()) {
            location.edit().province().put(helper.getProvince()).city().put(helper.getCity())
                    .latitude().put(String.valueOf(helper.getLatitude()))
                    .lontitude().put(String.valueOf(helper.getLongitude())).apply();
        }
        callback.callback(location);
    }
}
