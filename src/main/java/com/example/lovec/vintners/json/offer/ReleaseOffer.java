/*
 * Quote form filled through setters only; ids, price and quantity are all held as strings, so
 * nothing here checks that they are numeric.
 */
package com.example.lovec.vintners.json.offer;

/**
 * A quote to publish: product, unit price, unit, minimum quantity, note and delivery address.
 */
public class ReleaseOffer {
    private String pid;
    private String addressId;
    /**
     * Kept as the entered text; no parsing happens in this class.
     */
    private String price;
    private String unit;
    private String note;
    private String tips;

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
