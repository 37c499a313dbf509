/*
 * Describes one thread the user started: forum and thread ids, author, subject, reply and view
 * counts, time, and the digest and stickreply flags.
 */
package com.example.lovec.vintners.json.releasepost;

/**
 * A thread the user started; dateline is in seconds.
 */
public class ReleasePostContents {
    private int fid;
    private int tid;
    private String author;
    private String subject;
    private int replies;
    /**
     * Seconds held as text; parse it to a long and multiply by 1000 for milliseconds, so
     * "1500000000" becomes 1500000000000.
     */
    private String dateline;
    private boolean digest;
    private int views;
    private boolean stickreply;

    public int getFid() {
        return fid;
    }

    public int getTid() {
        return tid;
    }

    public String getAuthor() {
        return author;
    }

    public String getSubject() {
        return subject;
    }

    public int getReplies() {
        return replies;
    }

    public String getDateline() {
        return dateline;
    }

    public boolean isDigest() {
        return digest;
    }

    public int getViews() {
        return views;
    }

    public boolean isStickreply() {
        return stickreply;
    }
}
