/*
 * Describes a quote-system product: its type id and nested type node, name, picture, quoted price
 * range, a second minimum and maximum price pair, counts, number, validity days and status.
 */
package com.example.lovec.vintners.json.offer;

import java.io.Serializable;

/**
 * A product of the quote system with its quote figures.
 */
public class SdProduct implements Serializable {
    /**
     * Wrapper types are used throughout, so a field missing from the reply stays null, and
     * unboxing it into a primitive throws NullPointerException.
     */
    private Long id;
    private Long typeId;
    private String productName;
    private String headImage;
    /**
     * The quoted range, kept apart from the minprice and maxprice fields below.
     */
    private Double minQuPrice;
    private Double maxQuPrice;
    private Integer recordCount;
    private Integer inqCount;
    private Integer shopCount;
    private Double number;
    private Integer invalidDays;
    private Double minprice;
    private Double maxprice;
    private Integer status;
    /**
     * Nested classification node; typeId holds a separate copy of its id, and nothing in this
     * class keeps the two in step.
     */
    private SdClassProduct type;

    public Long getId() {
        return id;
    }

    public Long getTypeId() {
        return typeId;
    }

    public String getProductName() {
        return productName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public Double getMinQuPrice() {
        return minQuPrice;
    }

    public Double getMaxQuPrice() {
        return maxQuPrice;
    }

    public Integer getRecordCount() {
        return recordCount;
    }

    public Integer getInqCount() {
        return inqCount;
    }

    public Integer getShopCount() {
        return shopCount;
    }

    public Double getNumber() {
        return number;
    }

    public Integer getInvalidDays() {
        return invalidDays;
    }

    public Double getMinprice() {
        return minprice;
    }

    public Double getMaxprice() {
        return maxprice;
    }

    public Integer getStatus() {
        return status;
    }

    public SdClassProduct getType() {
        return type;
    }
}
