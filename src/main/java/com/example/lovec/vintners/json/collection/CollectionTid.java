package com.example.lovec.vintners.json.collection;

/**
 * A page of the user's favourite threads.
 */
public class CollectionTid {
    private CollectionTidContent content;

    public CollectionTidContent getContent() {
        return content;
    }
}
