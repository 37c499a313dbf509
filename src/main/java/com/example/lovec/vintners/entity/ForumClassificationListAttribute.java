/*
 * Carries one thread row that is fixed at construction: ids and counts as strings, the last post
 * time as a long, and three flags. The class exposes only getters, so a changed row has to be
 * rebuilt.
 */
package com.example.lovec.vintners.entity;

/**
 * One row of a thread list (board threads, search results, my threads / replies); clicked marks a row
 * already opened.
 */
public class ForumClassificationListAttribute {
    private String fid;
    private String tid;
    private String fname;
    private String subject;
    /**
     * replies and views are held as text, so sorting or arithmetic on them needs parsing first.
     */
    private String replies;
    /**
     * lastpost is a raw long; this class fixes no unit or display format for it.
     */
    private long lastpost;
    private boolean digest;
    private String views;
    private boolean stickreply;
    private boolean clicked;

    public ForumClassificationListAttribute(String fid, String tid, String fname, String subject, String replies,
                                            long lastpost, boolean digest, String views, boolean stickreply, boolean clicked) {
        this.fid = fid;
        this.tid = tid;
        this.fname = fname;
        this.subject = subject;
        this.replies = replies;
        this.lastpost = lastpost;
        this.digest = digest;
        this.views = views;
        this.stickreply = stickreply;
        this.clicked = clicked;
    }

    public String getFid() {
        return fid;
    }

    public String getTid() {
        return tid;
    }

    public String getFname() {
        return fname;
    }

    public String getSubject() {
        return subject;
    }

    public String getReplies() {
        return replies;
    }

    public long getLastpost() {
        return lastpost;
    }

    public boolean isDigest() {
        return digest;
    }

    public String getViews() {
        return views;
    }

    public boolean isStickreply() {
        return stickreply;
    }

    public boolean isClicked() {
        return clicked;
    }
}
