package com.example.lovec.vintners.json.collection;

/**
 * A page of the user's favourite articles.
 */
public class CollectionAid {
    private CollectionAidContent content;

    public CollectionAidContent getContent() {
        return content;
    }
}
