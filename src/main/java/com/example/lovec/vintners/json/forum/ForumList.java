/*
 * Answer wrapper around one ForumListContent page.
 */
package com.example.lovec.vintners.json.forum;

public class ForumList {
    private ForumListContent content;

    public ForumListContent getContent() {
        return content;
    }
}
