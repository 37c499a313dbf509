package com.example.lovec.vintners.json.search;

/**
 * The forum search reply: msg "OK" and a page of threads.
 */
public class SearchForum {
    private String msg;
    private SearchForumContent content;

    public String getMsg() {
        return msg;
    }

    public SearchForumContent getContent() {
        return content;
    }
}
