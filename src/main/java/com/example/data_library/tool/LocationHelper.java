/*
 * getInstance returns the app module's LocationHelper, which must extend this class for the return
 * to compile; callers only see the two getters.
 */
package com.example.data_library.tool;

/**
 * 当前位置的经纬度：与 app 的 tool.LocationHelper 是同一个对象（由它定位），没有定位时为 0
 */
public abstract class LocationHelper {

    public static LocationHelper getInstance() {
        return com.example.lovec.vintners.tool.LocationHelper.getInstance();
    }

    public abstract double getLatitude();

    public abstract double getLongitude();
}
