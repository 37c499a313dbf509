/*
 * Holds the list of threads the user started within one page.
 */
package com.example.lovec.vintners.json.releasepost;

import java.util.ArrayList;

public class ReleasePostContent {
    private ArrayList<ReleasePostContents> content;

    public ArrayList<ReleasePostContents> getContent() {
        return content;
    }
}
