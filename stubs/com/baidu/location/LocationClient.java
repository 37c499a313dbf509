// Stand-in for the Baidu location SDK's LocationClient: no positioning service exists here, so
// start() reports the fix set with setLocation to the registered listeners, on the main looper,
// once per start. Until one is set (or after setLocation(null)) that is the device's own fix, a
// whole one as the SDK hands over (address parts, latitude, longitude), in Yantai, where the
// backend stand-in's seeded places lie.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static BDLocation location;

    public static void setLocation(BDLocation fix) {
        location = fix;
    }

    private static BDLocation deviceFix() {
        BDLocation fix = new BDLocation();
        fix.setProvince("山东省");
        fix.setCity("烟台市");
        fix.setDistrict("芝罘区");
        fix.setAddrStr("山东省烟台市芝罘区");
        fix.setLatitude(37.54);
        fix.setLongitude(121.39);
        return fix;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    BDLocation fix = location != null ? location : deviceFix();
                    for (BDLocationListener listener : new ArrayList<>(listeners)) {
                        listener.onReceiveLocation(fix);
                    }
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
