/*
 * One claim read through getters only; time and amount stay the server's strings, and the scan
 * position is a pair of latitude and longitude doubles.
 */
package com.example.oa.activtiyvips;

/**
 * One reward a member claimed by scanning a product (weixin/members/history.json), and where.
 */
public class ItemVipBean {
    private String productName;
    private String productImage;
    private String createdTime;
    private String moneyStr;
    private double latitude;
    private double longitude;

    public String getProductName() {
        return productName;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getMoneyStr() {
        return moneyStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
