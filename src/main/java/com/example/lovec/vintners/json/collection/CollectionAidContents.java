package com.example.lovec.vintners.json.collection;

import com.example.lovec.vintners.json.newlist.NewsPageListPageContent;

/**
 * A favourite record (favid) and the article it keeps.
 */
public class CollectionAidContents {
    private int favid;
    private NewsPageListPageContent content;

    public int getFavid() {
        return favid;
    }

    public NewsPageListPageContent getContent() {
        return content;
    }
}
