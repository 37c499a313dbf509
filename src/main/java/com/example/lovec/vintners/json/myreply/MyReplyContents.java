/*
 * Carries one reply entry: its thread and forum ids, subject, dateline and text, plus a nested
 * Thread with the forum name and the reply and view counts.
 */
package com.example.lovec.vintners.json.myreply;

/**
 * A reply of the user (text) and the thread it answers; dateline is in seconds.
 */
public class MyReplyContents {
    private int tid;
    private int fid;
    private String subject;
    /**
     * Kept as text although it holds seconds; convert it before treating it as a time.
     */
    private String dateline;
    private String text;
    private Thread thread;

    public int getTid() {
        return tid;
    }

    public int getFid() {
        return fid;
    }

    public String getSubject() {
        return subject;
    }

    public String getDateline() {
        return dateline;
    }

    public String getText() {
        return text;
    }

    public Thread getThread() {
        return thread;
    }

    /**
     * A static nested class, so it needs no enclosing reply; inside this file its name hides
     * java.lang.Thread.
     */
    public static class Thread {
        private String fname;
        private int replies;
        private int views;

        public String getFname() {
            return fname;
        }

        public int getReplies() {
            return replies;
        }

        public int getViews() {
            return views;
        }
    }
}
