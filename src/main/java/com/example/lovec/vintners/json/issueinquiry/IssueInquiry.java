/*
 * Inquiry form built through setters only; every value, the ids included, is kept as a string, and
 * nothing in this class reads them back.
 */
package com.example.lovec.vintners.json.issueinquiry;

/**
 * An inquiry to publish: product, preference, note, delivery address and the minimum quantity.
 */
public class IssueInquiry {
    private String pid;
    private String preference;
    private String note;
    /**
     * Address record id as text, not a number.
     */
    private String addressId;
    private String tips;

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPreference(String preference) {
        this.preference = preference;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
