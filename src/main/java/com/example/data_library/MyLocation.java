/*
 * Process-wide holder for two maps, created on the first getInstance call through the nested
 * holder class. Each setter stores the map reference as given, so later changes made through that
 * map are seen by every reader, and both getters return null until their setter has run.
 */
package com.example.data_library;

import java.util.Map;

/**
 * 最近一次定位：mapLocation 含 city、province、district、latitude、lontitude；
 * mapdetailed 为地图选点结果，含 address、longitude、latitude
 */
public class MyLocation {

    private Map<String, Object> mapLocation;
    private Map<String, String> mapdetailed;

    private MyLocation() {
    }

    public static MyLocation getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static MyLocation instance = new MyLocation();
    }

    public Map<String, Object> getMapLocation() {
        return mapLocation;
    }

    public void setMapLocation(Map<String, Object> mapLocation) {
        this.mapLocation = mapLocation;
    }

    public Map<String, String> getMapdetailed() {
        return mapdetailed;
    }

    public void setMapdetailed(Map<String, String> mapdetailed) {
        this.mapdetailed = mapdetailed;
    }
}
