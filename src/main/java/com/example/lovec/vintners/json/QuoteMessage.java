/*
 * OrmLite row of table quote_message. Its id is set by the caller rather than generated, so a
 * message saved with an id that already exists refers to that same row. Fields are filled through
 * setters; only productName and tips can be read back from the object.
 */
package com.example.lovec.vintners.json;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** 推送来的报价消息（本地保存） */
@DatabaseTable(tableName = "quote_message")
public class QuoteMessage {
    @DatabaseField(id = true)
    private Long id;
    @DatabaseField
    private String uid;
    @DatabaseField
    private String type;
    @DatabaseField
    private String productName;
    @DatabaseField
    private String headImage;
    /**
     * Boxed, so the column can hold null when no count was set.
     */
    @DatabaseField
    private Integer recordCount;
    @DatabaseField
    private String recordId;
    @DatabaseField
    private String tips;
    @DatabaseField
    private String username;
    @DatabaseField
    private String address;
    /**
     * Plain boolean column; it stays false unless setFt is called.
     */
    @DatabaseField
    private boolean ft;

    public void setId(Long id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public void setRecordCount(Integer recordCount) {
        this.recordCount = recordCount;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setFt(boolean ft) {
        this.ft = ft;
    }

    public String getProductName() {
        return productName;
    }

    public String getTips() {
        return tips;
    }
}
