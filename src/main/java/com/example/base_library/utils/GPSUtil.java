package com.example.base_library.utils;

public class GPSUtil {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * Baidu (BD-09) to Mars (GCJ-02, used by Gaode) coordinates; returns {latitude, longitude}.
     */
    public static double[] bd09_To_Gcj02(double lat, double lon) {
        double x = lon - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }
}
