package com.example.oa.activtiyvips;

/**
 * Where a product was scanned (weixin/members/products.json).
 */
public class VipMapBean {
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
