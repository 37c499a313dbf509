/*
 * Implements Serializable, so instances can go wherever java.io serialization is used; it carries
 * a category id, a name, a picture url and a description.
 */
package com.example.lovec.vintners.json.newlist;

import java.io.Serializable;

/**
 * An expert's column: its news category, name, picture and introduction.
 */
public class Childen implements Serializable {
    private int catid;
    private String catname;
    private String url;
    private String description;

    public int getCatid() {
        return catid;
    }

    public String getCatname() {
        return catname;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }
}
