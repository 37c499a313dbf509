/*
 * Holds the list of the user's reply entries inside one reply page.
 */
package com.example.lovec.vintners.json.myreply;

import java.util.ArrayList;

public class MyReplyContent {
    private ArrayList<MyReplyContents> content;

    public ArrayList<MyReplyContents> getContent() {
        return content;
    }
}
