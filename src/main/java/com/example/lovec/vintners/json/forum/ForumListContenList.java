/*
 * Thread row that can only be read. Its fields are protected, so ForumListContenListSelect can
 * write them through its own setters.
 */
package com.example.lovec.vintners.json.forum;

/**
 * A thread in a forum thread list.
 */
public class ForumListContenList {
    protected int tid;
    protected int fid;
    protected String fname;
    protected String subject;
    protected String author;
    protected int authorid;
    /**
     * long, so large timestamp numbers fit without overflow.
     */
    protected long dateline;
    protected long lastpost;
    protected int replies;
    protected int views;
    protected int displayorder;
    /**
     * The booleans and ints default to false and 0 when a key is missing.
     */
    protected boolean digest;
    protected boolean stickreply;
    protected int fav;

    public int getTid() {
        return tid;
    }

    public int getFid() {
        return fid;
    }

    public String getFname() {
        return fname;
    }

    public String getSubject() {
        return subject;
    }

    public String getAuthor() {
        return author;
    }

    public int getAuthorid() {
        return authorid;
    }

    public long getDateline() {
        return dateline;
    }

    public long getLastpost() {
        return lastpost;
    }

    public int getReplies() {
        return replies;
    }

    public int getViews() {
        return views;
    }

    public int getDisplayorder() {
        return displayorder;
    }

    public boolean getDigest() {
        return digest;
    }

    public boolean getStickreply() {
        return stickreply;
    }

    public int getFav() {
        return fav;
    }
}
