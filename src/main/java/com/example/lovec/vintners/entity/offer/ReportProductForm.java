/*
 * Collects a merchant's new-product report through setters only; nothing in the class reads the
 * fields back, and any field left unset stays null.
 */
package com.example.lovec.vintners.entity.offer;

/**
 * A new product reported by a merchant: names, size, unit, maker, note and the photo URLs (";" between).
 */
public class ReportProductForm {
    private String shortName;
    private String productName;
    /**
     * number is a boxed Integer, so leaving it unset keeps it null rather than zero.
     */
    private Integer number;
    private String unit;
    private String companyName;
    private String note;
    /**
     * The class neither splits nor checks the joined photo string; it keeps exactly what
     * setProductImage was given.
     */
    private String productImage;

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }
}
