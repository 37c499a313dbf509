package com.example.data_library.tool;

import com.example.data_library.MyLocation;

import java.util.Map;

/**
 * 当前位置的经纬度，取自 MyLocation 中最近一次定位，没有定位时为 0
 */
public class LocationHelper {

    private LocationHelper() {
    }

    public static LocationHelper getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static LocationHelper instance = new LocationHelper();
    }

    public double getLatitude() {
        return value("latitude");
    }

    public double getLongitude() {
        return value("lontitude");
    }

    private double value(String key) {
        Map<String, Object> map = MyLocation.getInstance().getMapLocation();
        if (map == null || map.get(key) == null) {
            return 0;
        }
        return Double.parseDouble(String.valueOf(map.get(key)));
    }
}
