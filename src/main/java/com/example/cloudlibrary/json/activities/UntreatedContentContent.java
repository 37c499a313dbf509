/*
 * One entry of that list, holding a title and its creation date as raw, unparsed text.
 */
package com.example.cloudlibrary.json.activities;

public class UntreatedContentContent {
    private String title;
    private String createdDate;

    public String getTitle() {
        return title;
    }

    public String getCreatedDate() {
        return createdDate;
    }
}
