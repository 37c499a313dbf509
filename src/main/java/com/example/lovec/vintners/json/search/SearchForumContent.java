package com.example.lovec.vintners.json.search;

import java.util.ArrayList;

/**
 * A page of forum search results.
 */
public class SearchForumContent {
    private ArrayList<SearchForumContents> content;

    public ArrayList<SearchForumContents> getContent() {
        return content;
    }
}
