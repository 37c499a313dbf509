/*
 * Holds the category name of a video article.
 */
package com.example.lovec.vintners.json.video;

public class VideoCategory {
    private String catname;

    public String getCatname() {
        return catname;
    }
}
