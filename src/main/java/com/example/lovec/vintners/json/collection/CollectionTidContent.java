/*
 * Middle layer of the favourite threads answer: content holds the rows.
 */
package com.example.lovec.vintners.json.collection;

import java.util.ArrayList;

public class CollectionTidContent {
    private ArrayList<CollectionTidContentContent> content;

    public ArrayList<CollectionTidContentContent> getContent() {
        return content;
    }
}
