/*
 * The ORMLite table crm_user_setting has one row per user uid and stores that user's CRM options.
 * All columns are boxed, so any option can be stored as NULL. frequency and time are text columns,
 * not numbers. secondCustomer has the same name as a field of AuthorityContentCrmConfigs.
 */
package com.example.base_library.sql;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "crm_user_setting")
public class CRMUserSetting {

    /**
     * The uid has only a setter; it is the row id, so saving through createOrUpdate overwrites
     * that user's earlier row.
     */
    @DatabaseField(id = true)
    private Integer uid;
    @DatabaseField
    private Boolean businessCircles;
    @DatabaseField
    private Boolean distinguish;
    /**
     * Stored as a string, not a number.
     */
    @DatabaseField
    private String frequency;
    @DatabaseField
    private Boolean limit;
    @DatabaseField
    private String time;
    @DatabaseField
    private Boolean secondCustomer;

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    /**
     * Boxed getters like this one may return null for an unset column; check for null before
     * unboxing.
     */
    public Boolean getBusinessCircles() {
        return businessCircles;
    }

    public void setBusinessCircles(Boolean businessCircles) {
        this.businessCircles = businessCircles;
    }

    public Boolean getDistinguish() {
        return distinguish;
    }

    public void setDistinguish(Boolean distinguish) {
        this.distinguish = distinguish;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public Boolean getLimit() {
        return limit;
    }

    public void setLimit(Boolean limit) {
        this.limit = limit;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Boolean getSecondCustomer() {
        return secondCustomer;
    }

    public void setSecondCustomer(Boolean secondCustomer) {
        this.secondCustomer = secondCustomer;
    }
}
