/*
 * A column choice with a fixed fid and title and a changeable select flag. select is a Boolean
 * that can be null, which CircleReleaseAdapter treats as unselected.
 */
package com.velrivex.bean;

public class TopicsTitle {
    private final String fid;
    private final String title;
    private Boolean select;

    public TopicsTitle(String fid, String title, Boolean select) {
        this.fid = fid;
        this.title = title;
        this.select = select;
    }

    public String getFid() {
        return fid;
    }

    public String getTitle() {
        return title;
    }

    public Boolean getSelect() {
        return select;
    }

    public void setSelect(Boolean select) {
        this.select = select;
    }
}
