/*
 * Runs the Baidu location client and shares its latest fix with the rest of the app. The
 * constructor configures and starts the client, with this object as its listener. Each fix arrives
 * in onReceiveLocation, which stores it in a static field read by getBdLocation. It then forwards
 * the fix to the weakly held listeners added through registBDLocationListener. runEvent, when
 * dispatched by the event manager, logs the stored coordinates every five seconds in a loop with
 * no exit.
 */
package com.example.oa.eventrunner;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.base_library.utils.TimeUtil;
import com.example.oa.statichelper.Tlog;
import com.frame.event.Event;
import com.frame.event.EventManager;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationRunner implements EventManager.EventRunner, BDLocationListener {

    private LocationClient mLocationClient;
    /**
     * Static, so the last fix is shared by all instances and by every registered listener.
     */
    private static BDLocation bdLocation;
    /**
     * Listeners are held through weak references, so being registered does not keep a listener
     * alive. Callers must keep their own strong reference, or the entry is dropped on a later fix.
     * CopyOnWriteArrayList lets onReceiveLocation remove entries while it iterates its snapshot.
     */
    private static List<WeakReference<BDLocationListener>> listenners = new CopyOnWriteArrayList<>();

    /**
     * A listener registered after a fix has arrived gets that fix at once, on the calling thread.
     * Registering the same listener twice adds two entries, so it is notified twice.
     */
    public static void registBDLocationListener(BDLocationListener bdLocationListener) {
        WeakReference<BDLocationListener> bdLocationListenerWeakReference = new WeakReference<>(bdLocationListener);
        listenners.add(bdLocationListenerWeakReference);
        if (null != bdLocation) {
            bdLocationListener.onReceiveLocation(bdLocation);
        }
    }

    public LocationRunner(Context context) {

        LocationClientOption option = new LocationClientOption();


        if (mLocationClient == null) {
            mLocationClient = new LocationClient(context.getApplicationContext());
            mLocationClient.registerLocationListener(this);
            //5秒一次
            int scanSpan = 1000 * 5 - 100;
            option.setScanSpan(scanSpan);


            //可选，设置是否需要地址信息，默认不需要
            option.setIsNeedAddress(true);

            //可选，设置是否使用gps，默认false
            option.setOpenGps(true);

            //可选，默认false,设置是否当GPS有效时按照1S/1次频率输出GPS结果
            option.setLocationNotify(true);

            //可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
            option.setIsNeedLocationDescribe(true);

            //可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
            option.setIsNeedLocationPoiList(true);

            //可选：默认false，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认不杀死
            option.setIgnoreKillProcess(false);

            option.setEnableSimulateGps(false);

            mLocationClient.setLocOption(option);
            mLocationClient.start();
        }
    }

    @Override
    public void runEvent(Event event) throws Throwable {
        // Polls the static fix rather than waiting on callbacks. Exceptions from sleep are caught
        // and printed, so the loop keeps going and this call holds its thread for as long as it
        // runs.
        while (true) {

            if (null != bdLocation) {

                Tlog.i(TimeUtil.getInstance().getNowTime() + " --- " + bdLocation.getLatitude() + " : " + bdLocation.getLongitude());

            } else {
                Tlog.i("bdlocation id null");
            }

            try {
                Thread.sleep(5000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static BDLocation getBdLocation() {
        return bdLocation;
    }

    /**
     * Entries whose referent has been collected are dropped from the listener list while
     * notifying.
     */
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // The fix is stored before listeners are called, so a listener that reads getBdLocation
        // sees the new value.
        LocationRunner.bdLocation = bdLocation;
        for (WeakReference<BDLocationListener> listener : listenners) {
            BDLocationListener locationListener = listener.get();
            if (null != locationListener) {
                locationListener.onReceiveLocation(bdLocation);
            } else {
                listenners.remove(listener);
            }
        }
    }
}
