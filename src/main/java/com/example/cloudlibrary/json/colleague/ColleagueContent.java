/*
 * Holds one colleague's ids, name, post and department as read from JSON, plus a picker flag kept
 * only on the object.
 */
package com.example.cloudlibrary.json.colleague;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A colleague in one post; select marks him in a picker.
 */
public class ColleagueContent implements Serializable {
    @Expose
    private String user_id;
    @Expose
    private String staff_uuid;
    @Expose
    private String name;
    @Expose
    private String post_code;
    @Expose
    private String post_name;
    @Expose
    private String department_name;
    /**
     * department_id is an Integer, so a missing id stays null rather than reading 0.
     */
    @Expose
    private Integer department_id;
    private Boolean select = false;

    public String getUser_id() {
        return user_id;
    }

    public String getStaff_uuid() {
        return staff_uuid;
    }

    public String getName() {
        return name;
    }

    public String getPost_code() {
        return post_code;
    }

    public String getPost_name() {
        return post_name;
    }

    public String getDepartment_name() {
        return department_name;
    }

    public Integer getDepartment_id() {
        return department_id;
    }

    public Boolean getSelect() {
        return select;
    }

    /**
     * Passing null here makes any unboxing of getSelect throw.
     */
    public void setSelect(Boolean select) {
        this.select = select;
    }
}
