/*
 * Holds one e-shop's name, logo and market price for a product, plus the trem flag; the price
 * stays a string as sent, and trem reads false when absent.
 */
package com.example.jswcrm.json.product;

import java.io.Serializable;

/**
 * One e-shop's price of a product.
 */
public class PriceSourceContent implements Serializable {
    private String shopName;
    private boolean trem;
    private String logo;
    private String marketPrice;

    public String getShopName() {
        return shopName;
    }

    public boolean getTrem() {
        return trem;
    }

    public String getLogo() {
        return logo;
    }

    public String getMarketPrice() {
        return marketPrice;
    }
}
