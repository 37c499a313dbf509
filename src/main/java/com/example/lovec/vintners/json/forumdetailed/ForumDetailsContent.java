/*
 * Public int fields that are read and written directly; both are 0 when absent.
 */
package com.example.lovec.vintners.json.forumdetailed;

public class ForumDetailsContent {
    public int views;
    public int replies;
}
