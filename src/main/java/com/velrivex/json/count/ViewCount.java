/*
 * A titled view count; the setter lets callers change the count after parsing.
 */
package com.velrivex.json.count;

public class ViewCount {
    private String title;
    private int viewcount;

    public String getTitle() {
        return title;
    }

    public int getViewcount() {
        return viewcount;
    }

    public void setViewcount(int viewcount) {
        this.viewcount = viewcount;
    }
}
