/*
 * Middle layer of the Untreated response: a list of UntreatedContentContent entries, null when
 * never set.
 */
package com.example.cloudlibrary.json.activities;

import java.util.ArrayList;

public class UntreatedContent {
    private ArrayList<UntreatedContentContent> content;

    public ArrayList<UntreatedContentContent> getContent() {
        return content;
    }
}
