package com.example.lovec.vintners.json.newlist;

/**
 * A page of one news type's articles.
 */
public class NewsPageList {
    private String msg;
    private NewsPageListContent content;

    public String getMsg() {
        return msg;
    }

    public NewsPageListContent getContent() {
        return content;
    }
}
