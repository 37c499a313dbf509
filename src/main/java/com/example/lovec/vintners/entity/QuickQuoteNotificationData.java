/*
 * Exposes the fields of one pushed quote or inquiry notice through getters only. Nothing here
 * assigns them, so a new instance returns null from every getter. Being Serializable, the object
 * can pass through Java serialization whole.
 */
package com.example.lovec.vintners.entity;

import java.io.Serializable;

/**
 * A pushed quote or inquiry notice (the push's extra JSON).
 */
public class QuickQuoteNotificationData implements Serializable {
    private Long id;
    private String type;
    private String productName;
    private String headImage;
    /**
     * recordCount is a boxed Integer and may be null, so unboxing it into an int would then throw.
     */
    private Integer recordCount;
    private String recordId;
    private String number;
    private String tips;
    private String username;
    private String address;

    public Long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getProductName() {
        return productName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public Integer getRecordCount() {
        return recordCount;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getNumber() {
        return number;
    }

    public String getTips() {
        return tips;
    }

    public String getUsername() {
        return username;
    }

    public String getAddress() {
        return address;
    }
}
