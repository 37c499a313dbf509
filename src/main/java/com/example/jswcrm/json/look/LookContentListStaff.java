/*
 * Gson fills one staff entry of a LookContent or Selected answer through its exposed fields.
 * checked marks the person in the picker; it is a Boolean that stays null until sent or set.
 */
package com.example.jswcrm.json.look;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A colleague in the picker.
 */
public class LookContentListStaff implements Serializable {
    @Expose
    private String staff_uuid;
    @Expose
    private String company_uuid;
    @Expose
    private String name;
    @Expose
    private String post_code;
    /**
     * Null until set, so unboxing it needs a check; setChecked is the only way it changes after
     * parsing.
     */
    @Expose
    private Boolean checked;

    public String getStaff_uuid() {
        return staff_uuid;
    }

    public String getCompany_uuid() {
        return company_uuid;
    }

    public String getName() {
        return name;
    }

    public String getPost_code() {
        return post_code;
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }
}
