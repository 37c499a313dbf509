/*
 * A mutable department record: id, name, introduction, the charge_name and observer_name texts,
 * and its sort and status values.
 */
package com.example.cloudlibrary.json.department;

import java.io.Serializable;

/**
 * Implementing Serializable lets a whole item be put into a Bundle or an Intent extra.
 */
public class DepartmentItem implements Serializable {
    private int id;
    private String name;
    private String introduce;
    private String charge_name;
    private String observer_name;
    /**
     * sort and status are Integer, so an unset value stays null and unboxing it into an int throws
     * NullPointerException; id, an int, reads 0 instead.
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

    public String getCharge_name() {
        return charge_name;
    }

    public void setCharge_name(String charge_name) {
        this.charge_name = charge_name;
    }

    public String getObserver_name() {
        return observer_name;
    }

    public void setObserver_name(String observer_name) {
        this.observer_name = observer_name;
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
