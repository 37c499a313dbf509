/*
 * One member of staff from a StaffList page, with a getter and a setter for each field, so a
 * setter-based parser can fill it. select is a picker mark that starts false; pickers change it
 * through setSelect.
 */
package com.example.jswcrm.json.staff;

import java.io.Serializable;

/**
 * A member of staff: who, which post and department; select marks it in a picker.
 */
public class StaffListItemContent implements Serializable {
    private String staff_uuid;
    private String name;
    private String post_code;
    private String post_name;
    private String department_name;
    /**
     * Starts false rather than null, so unboxing it does not fail unless null is passed to
     * setSelect; a select key in the answer would overwrite it during parsing.
     */
    private Boolean select = false;

    public String getStaff_uuid() {
        return staff_uuid;
    }

    public void setStaff_uuid(String staff_uuid) {
        this.staff_uuid = staff_uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPost_code() {
        return post_code;
    }

    public void setPost_code(String post_code) {
        this.post_code = post_code;
    }

    public String getPost_name() {
        return post_name;
    }

    public void setPost_name(String post_name) {
        this.post_name = post_name;
    }

    public String getDepartment_name() {
        return department_name;
    }

    public void setDepartment_name(String department_name) {
        this.department_name = department_name;
    }

    public Boolean getSelect() {
        return select;
    }

    public void setSelect(Boolean select) {
        this.select = select;
    }
}
