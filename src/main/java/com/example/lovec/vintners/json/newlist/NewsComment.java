/*
 * Models one comment with its author, message, time, support count and mySupport flag, and nests
 * replies as a list of the same type, so comments form a tree.
 */
package com.example.lovec.vintners.json.newlist;

import java.util.ArrayList;

/**
 * A comment on an article; comments are its replies, dateline is in seconds.
 */
public class NewsComment {
    private int cid;
    private int uid;
    private String username;
    private String message;
    /**
     * Seconds, per the class comment, so multiply by 1000 before building a java.util.Date from
     * it.
     */
    private long dateline;
    private int support;
    private boolean mySupport;
    /**
     * Replies reuse NewsComment, so each reply can hold its own comments list; the list is null
     * until set.
     */
    private ArrayList<NewsComment> comments;

    public int getCid() {
        return cid;
    }

    public int getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getDateline() {
        return dateline;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    public int getSupport() {
        return support;
    }

    public void setSupport(int support) {
        this.support = support;
    }

    public boolean getMySupport() {
        return mySupport;
    }

    public void setMySupport(boolean mySupport) {
        this.mySupport = mySupport;
    }

    public ArrayList<NewsComment> getComments() {
        return comments;
    }

    public void setComments(ArrayList<NewsComment> comments) {
        this.comments = comments;
    }
}
