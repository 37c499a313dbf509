/*
 * Works in radians throughout; the two-argument overload fills the first point from LocationHelper
 * and hands both points to the four-argument version.
 */
package com.example.data_library.tool;

/**
 * 两点间的球面距离（米）
 */
public class MyDistanceUtil {

    private static final double EARTH_RADIUS = 6378137;

    /**
     * 当前位置到 [longitude, latitude] 的距离
     */
    public static double myDistance(double longitude, double latitude) {
        LocationHelper here = LocationHelper.getInstance();
        return myDistance(here.getLatitude(), here.getLongitude(), longitude, latitude);
    }

    /**
     * Parameters run latitude, longitude for the first point, then longitude, latitude for the
     * second. Haversine trace: (0,0) to (0,1) gives a≈7.615e-5, and 2·6378137·asin(√a)≈111319 m.
     */
    public static double myDistance(double latitude1, double longitude1, double longitude2, double latitude2) {
        double lat1 = Math.toRadians(latitude1);
        double lat2 = Math.toRadians(latitude2);
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(Math.toRadians(longitude2 - longitude1) / 2), 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
    }
}
