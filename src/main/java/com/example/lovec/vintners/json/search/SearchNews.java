package com.example.lovec.vintners.json.search;

/**
 * The news search reply: msg "OK" and a page of articles.
 */
public class SearchNews {
    private String msg;
    private SearchNewsContent content;

    public String getMsg() {
        return msg;
    }

    public SearchNewsContent getContent() {
        return content;
    }
}
