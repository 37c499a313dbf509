package com.example.lovec.vintners.json.search;

import java.util.ArrayList;

/**
 * A page of news search results.
 */
public class SearchNewsContent {
    private ArrayList<SearchNewsContents> content;

    public ArrayList<SearchNewsContents> getContent() {
        return content;
    }
}
