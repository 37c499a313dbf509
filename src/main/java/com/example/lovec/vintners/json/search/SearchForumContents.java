/*
 * Describes one thread found by the forum search: forum and thread ids, author, subject, reply and
 * view counts, last post time and two flags.
 */
package com.example.lovec.vintners.json.search;

/**
 * A thread found by the forum search; lastpost is a numeric time.
 */
public class SearchForumContents {
    private int fid;
    private int tid;
    private String author;
    private String subject;
    private int replies;
    /**
     * A numeric time kept as a String; parse it before comparing, because text order differs from
     * numeric order when the lengths differ.
     */
    private String lastpost;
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

    public String getLastpost() {
        return lastpost;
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
