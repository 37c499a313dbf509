package com.example.lovec.vintners.entity.news;

/**
 * A row of the article page: type 5 the like row, 1 a section title, 2 a related article, 3 a comment;
 * position indexes the list of that type.
 */
public class NewsDetailsType {
    private int type;
    private int position;
    private String title;

    public NewsDetailsType(int type, int position, String title) {
        this.type = type;
        this.position = position;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
