/*
 * Describes a merchant shop: name, province and city, star rating, product, report and inquiry
 * counts, comment and reply counts, and a contact number.
 */
package com.example.lovec.vintners.json.offer;

/**
 * A merchant's shop: name, place, rating and its quote figures.
 */
public class Shop {
    private String businessName;
    private String province;
    private String city;
    /**
     * Wrapper types such as Double and Integer read null when absent, unlike the int counts below,
     * which read zero.
     */
    private Double star;
    private Integer productCount;
    private Integer reportCount;
    private Integer inqCount;
    private int commentCount;
    private int replyCountCount;
    /**
     * Held as text, so leading zeros and a leading + survive, as they would not in a number.
     */
    private String contactNumber;

    public String getBusinessName() {
        return businessName;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public Double getStar() {
        return star;
    }

    public Integer getProductCount() {
        return productCount;
    }

    public Integer getReportCount() {
        return reportCount;
    }

    public Integer getInqCount() {
        return inqCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getReplyCountCount() {
        return replyCountCount;
    }

    public String getContactNumber() {
        return contactNumber;
    }
}
