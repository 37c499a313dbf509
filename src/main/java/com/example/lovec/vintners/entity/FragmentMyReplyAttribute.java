/*
 * Holds one of the user's replies, fixed at construction, with the thread and board ids as ints, a
 * long dateline and display strings.
 */
package com.example.lovec.vintners.entity;

/**
 * One of the user's replies; sameThread is true when the next reply answers the same thread.
 */
public class FragmentMyReplyAttribute {
    private int tid;
    /**
     * fid is stored but has no getter, so nothing outside the class can read it.
     */
    private int fid;
    /**
     * sameThread is whatever the builder of the list passed in; this class never compares tids
     * itself.
     */
    private boolean sameThread;
    private String subject;
    private long dateline;
    private String text;
    private String fname;
    /**
     * replies and views are text, unlike the int ids, so counting on them needs parsing first.
     */
    private String replies;
    private String views;

    public FragmentMyReplyAttribute(int tid, int fid, boolean sameThread, String subject, long dateline, String text,
                                    String fname, String replies, String views) {
        this.tid = tid;
        this.fid = fid;
        this.sameThread = sameThread;
        this.subject = subject;
        this.dateline = dateline;
        this.text = text;
        this.fname = fname;
        this.replies = replies;
        this.views = views;
    }

    public int getTid() {
        return tid;
    }

    public boolean isSameThread() {
        return sameThread;
    }

    public String getSubject() {
        return subject;
    }

    public long getDateline() {
        return dateline;
    }

    public String getText() {
        return text;
    }

    public String getFname() {
        return fname;
    }

    public String getReplies() {
        return replies;
    }

    public String getViews() {
        return views;
    }
}
