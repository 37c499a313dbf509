/*
 * One post type, read-only from outside: an int id plus name, introduction, and nullable sort and
 * status.
 */
package com.example.cloudlibrary.json.postType;

import java.io.Serializable;

/**
 * A post type: name, description and its place in the list.
 */
public class PostTypeContentContent implements Serializable {
    private int id;
    private String name;
    private String introduce;
    /**
     * sort is an Integer, so ordering entries by it needs a rule for null values.
     */
    private Integer sort;
    private Integer status;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public Integer getSort() {
        return sort;
    }

    public Integer getStatus() {
        return status;
    }
}
