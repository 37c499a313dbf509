/*
 * Gson model of one comment on a post. Its setters let CirclePresenter.addComment build one
 * locally from the post's pid, tid and fid, the text and the author.
 */
package com.velrivex.json.circle;

public class Postpulishitems {
    private long pid;
    private long tid;
    private long fid;
    private String message;
    private long authorid;
    private String author;
    /**
     * Null for a plain comment and set only for a reply; CommentListView then adds the "回复 name"
     * part.
     */
    private Touser touser;

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public long getTid() {
        return tid;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    public long getFid() {
        return fid;
    }

    public void setFid(long fid) {
        this.fid = fid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getAuthorid() {
        return authorid;
    }

    public void setAuthorid(long authorid) {
        this.authorid = authorid;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public Touser getTouser() {
        return touser;
    }

    public void setTouser(Touser touser) {
        this.touser = touser;
    }
}
