/*
 * A mutable establishment record pairing department and post names with a headcount, each field
 * with a getter and a setter.
 */
package com.example.cloudlibrary.json.organization;

import java.io.Serializable;

/**
 * An establishment entry: a post in a department and its headcount.
 */
public class OrganizationItem implements Serializable {
    private String department_name;
    private String post_name;
    /**
     * number is an int headcount that reads 0 when unset; nothing here keeps it from going
     * negative.
     */
    private int number;

    public String getDepartment_name() {
        return department_name;
    }

    public void setDepartment_name(String department_name) {
        this.department_name = department_name;
    }

    public String getPost_name() {
        return post_name;
    }

    public void setPost_name(String post_name) {
        this.post_name = post_name;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
