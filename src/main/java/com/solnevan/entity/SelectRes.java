/*
 * Serializable holder for a list of Cityinfo, so a selection can travel as an Intent extra.
 */
package com.solnevan.entity;

import java.io.Serializable;
import java.util.List;

public class SelectRes implements Serializable {
    private List<Cityinfo> list;

    public List<Cityinfo> getList() {
        return list;
    }

    public void setList(List<Cityinfo> list) {
        this.list = list;
    }
}
