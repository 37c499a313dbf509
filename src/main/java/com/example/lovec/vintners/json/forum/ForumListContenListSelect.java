/*
 * Adds the ft flag and a setter for every inherited field to a thread row, so a caller can build a
 * row field by field. It is still a ForumListContenList, so it passes wherever that type is
 * expected.
 */
package com.example.lovec.vintners.json.forum;

/**
 * A thread row as a list shows it: ft marks a thread already opened.
 */
public class ForumListContenListSelect extends ForumListContenList {
    /**
     * Not part of the parent; it stays false until setFt is called.
     */
    private boolean ft;

    public boolean isFt() {
        return ft;
    }

    public void setFt(boolean ft) {
        this.ft = ft;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthorid(int authorid) {
        this.authorid = authorid;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    public void setLastpost(long lastpost) {
        this.lastpost = lastpost;
    }

    public void setReplies(int replies) {
        this.replies = replies;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public void setDisplayorder(int displayorder) {
        this.displayorder = displayorder;
    }

    public void setDigest(boolean digest) {
        this.digest = digest;
    }

    public void setStickreply(boolean stickreply) {
        this.stickreply = stickreply;
    }

    public void setFav(int fav) {
        this.fav = fav;
    }
}
