/*
 * Answer of followed boards with two content layers, so callers reach the rows through
 * getContent().getContent().
 */
package com.example.lovec.vintners.json.collection;

import java.util.ArrayList;

/**
 * The boards the user follows.
 */
public class CollectionFid {
    private Content content;

    public Content getContent() {
        return content;
    }

    /**
     * Static nested bean, so it can be created without an instance of CollectionFid.
     */
    public static class Content {
        private ArrayList<CollectionFidContentContent> content;

        public ArrayList<CollectionFidContentContent> getContent() {
            return content;
        }
    }
}
