/*
 * Read-only pair of an integer id and a postName, as read by PopPositionListAdapter.
 */
package com.solnevan.entity;

import java.io.Serializable;

public class AboutfacesignpostContent implements Serializable {
    private int id;
    private String postName;

    public int getId() {
        return id;
    }

    public String getPostName() {
        return postName;
    }
}
