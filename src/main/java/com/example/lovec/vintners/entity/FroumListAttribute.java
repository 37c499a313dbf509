/*
 * Holds one favourite thread row, set once through the constructor; views is an int while forumId,
 * like the other fields, is a string.
 */
package com.example.lovec.vintners.entity;

/**
 * A favourite thread as its list row shows it.
 */
public class FroumListAttribute {
    private String pic;
    private String forumTitle;
    private String fname;
    private String forumComment;
    private String forumId;
    /**
     * Because views is a primitive it can never be null, and the caller must always supply a
     * number.
     */
    private int views;

    public FroumListAttribute(String pic, String forumTitle, String fname, String forumComment, String forumId, int views) {
        this.pic = pic;
        this.forumTitle = forumTitle;
        this.fname = fname;
        this.forumComment = forumComment;
        this.forumId = forumId;
        this.views = views;
    }

    public String getPic() {
        return pic;
    }

    public String getForumTitle() {
        return forumTitle;
    }

    public String getFname() {
        return fname;
    }

    public String getForumComment() {
        return forumComment;
    }

    public String getForumId() {
        return forumId;
    }

    public int getViews() {
        return views;
    }
}
