/*
 * Middle layer of the favourite articles answer: content holds the rows.
 */
package com.example.lovec.vintners.json.collection;

import java.util.ArrayList;

public class CollectionAidContent {
    private ArrayList<CollectionAidContents> content;

    public ArrayList<CollectionAidContents> getContent() {
        return content;
    }
}
