/*
 * A mutable post record: id, name, introduction, the int id of its post category, and nullable
 * sort and status values.
 */
package com.example.cloudlibrary.json.postType;

import java.io.Serializable;

public class PostListItem implements Serializable {
    private int id;
    private String name;
    private String introduce;
    /**
     * post_category_id is an int, so an unset category reads 0 rather than null.
     */
    private int post_category_id;
    /**
     * sort and status are Integer and can be null; unbox them only after a null check.
     */
    private Integer sort;
    private Integer status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getPost_category_id() {
        return post_category_id;
    }

    public void setPost_category_id(int post_category_id) {
        this.post_category_id = post_category_id;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
