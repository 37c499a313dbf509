/*
 * Adapts Baidu location callbacks to ObtainGps: each non-null fix becomes a map of coordinates and
 * address parts passed to getGps. A null fix is dropped without notice.
 */
package com.example.control_library;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands each location fix to an ObtainGps as a map.
 */
public class MyLocationListener implements BDLocationListener {
    private final ObtainGps obtainGps;

    public MyLocationListener(ObtainGps obtainGps) {
        this.obtainGps = obtainGps;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null) {
            return;
        }
        // A new map is built for every fix.
        Map<String, Object> map = new HashMap<>();
        map.put("latitude", location.getLatitude());
        // Receivers must read the longitude under the key "lontitude", spelled exactly as here.
        map.put("lontitude", location.getLongitude());
        map.put("city", location.getCity());
        map.put("province", location.getProvince());
        map.put("district", location.getDistrict());
        map.put("addr", location.getAddrStr());
        obtainGps.getGps(map);
    }
}
