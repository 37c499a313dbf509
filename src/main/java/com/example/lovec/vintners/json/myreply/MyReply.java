package com.example.lovec.vintners.json.myreply;

/**
 * A page of the user's replies.
 */
public class MyReply {
    private MyReplyContent content;

    public MyReplyContent getContent() {
        return content;
    }
}
