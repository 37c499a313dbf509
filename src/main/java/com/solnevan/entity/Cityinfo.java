/*
 * Serializable name entry with a string id and an int type. It is used by SelectTypePop and by
 * IndusSelectAdapter, which matches entries by id.
 */
package com.solnevan.entity;

import java.io.Serializable;

public class Cityinfo implements Serializable {
    private String id;
    private String city_name;
    private int type;

    public Cityinfo() {
    }

    /**
     * This constructor leaves id null.
     */
    public Cityinfo(int type, String city_name) {
        this.type = type;
        this.city_name = city_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public int getType() {
        return type;
    }
}
