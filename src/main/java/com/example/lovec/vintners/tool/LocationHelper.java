/*
 * Keeps a single location client and a single listener. init builds the client, start asks for one
 * fix, and onReceiveLocation stops the client after that first answer. The last good fix stays
 * readable until a later good fix replaces it.
 */
package com.example.lovec.vintners.tool;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位：保存最近一次定位结果，定位结束后通知监听者；data_library 的 LocationHelper 也交出这个对象
 */
public class LocationHelper extends com.example.data_library.tool.LocationHelper implements BDLocationListener {

    public interface LocationListener {
        void success();

        void faild();
    }

    /**
     * The one shared instance, created on the first getInstance call.
     */
    private static LocationHelper instance;
    private LocationClient locationClient;
    private LocationListener locationListener;
    /**
     * True from start until a fix or a failure arrives.
     */
    private boolean locationing;
    /**
     * Set once the first fix with a city arrives; a later failure does not clear it.
     */
    private boolean success;
    /**
     * Last fix that had a city; null before the first one.
     */
    private BDLocation bdLocations;

    public static synchronized LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    /**
     * Must run before start. Calling it again drops the old client and its registration, so a
     * previous client cannot report into this object.
     */
    public LocationHelper init(Context context) {
        // a new start (the splash) reports to the listener set after it, not to a closed screen's
        locationListener = null;
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(this);
            locationClient.stop();
            locationing = false;
        }
        locationClient = new LocationClient(context.getApplicationContext());
        locationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        locationClient.setLocOption(option);
        return this;
    }

    public boolean unInit() {
        // True until init has run, so callers can tell whether start is allowed yet.
        return locationClient == null;
    }

    public void setLocationListener(LocationListener locationListener) {
        this.locationListener = locationListener;
    }

    public void start() {
        locationing = true;
        locationClient.start();
    }

    public void start(LocationListener locationListener) {
        setLocationListener(locationListener);
        start();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        locationing = false;
        // Stopping after each answer makes every start a single request.
        locationClient.stop();
        // A fix with no city counts as a failure and leaves the previous fix in place.
        if (location != null && location.getCity() != null) {
            bdLocations = location;
            success = true;
            if (locationListener != null) locationListener.success();
        } else if (locationListener != null) {
            locationListener.faild();
        }
    }

    public boolean isLocationing() {
        return locationing;
    }

    public boolean isSuccess() {
        return success;
    }

    public BDLocation getBdLocations() {
        return bdLocations;
    }

    public String getCity() {
        return bdLocations == null ? null : bdLocations.getCity();
    }

    public String getProvince() {
        return bdLocations == null ? null : bdLocations.getProvince();
    }

    /**
     * Gives 0 before any fix, which cannot be told apart from a real 0 coordinate.
     */
    public double getLongitude() {
        return bdLocations == null ? 0 : bdLocations.getLongitude();
    }

    public double getLatitude() {
        return bdLocations == null ? 0 : bdLocations.getLatitude();
    }
}
