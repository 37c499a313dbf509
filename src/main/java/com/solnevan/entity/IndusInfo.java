/*
 * Read-only pair of an integer catId and its catTitle.
 */
package com.solnevan.entity;

import java.io.Serializable;

public class IndusInfo implements Serializable {
    private int catId;
    private String catTitle;

    public int getCatId() {
        return catId;
    }

    public String getCatTitle() {
        return catTitle;
    }
}
