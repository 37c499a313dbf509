/*
 * One news type: a type key and its display title.
 */
package com.example.lovec.vintners.json.forum;

public class NewsClassicType {
    private String type;
    private String title;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
