/*
 * One post of a thread, with ids, subject, author, date, body, agree flag, support count and the
 * thread's author id.
 */
package com.example.lovec.vintners.json.forumdetailed;

/**
 * A post of a thread; htmlMessage is the opening post's body, text a reply's.
 */
public class ForumDetailedContents {
    private int tid;
    private int fid;
    private int pid;
    private String subject;
    private String author;
    /**
     * A string here, unlike the long dateline of the thread list rows.
     */
    private String dateline;
    private String htmlMessage;
    private String text;
    /**
     * Defaults to false when the key is missing.
     */
    private boolean agree;
    private HotreplyNumber hotreplyNumber;
    private Thread thread;

    public int getTid() {
        return tid;
    }

    public int getFid() {
        return fid;
    }

    public int getPid() {
        return pid;
    }

    public String getSubject() {
        return subject;
    }

    public String getAuthor() {
        return author;
    }

    public String getDateline() {
        return dateline;
    }

    public String getHtmlMessage() {
        return htmlMessage;
    }

    public String getText() {
        return text;
    }

    public boolean getAgree() {
        return agree;
    }

    public HotreplyNumber getHotreplyNumber() {
        return hotreplyNumber;
    }

    public Thread getThread() {
        return thread;
    }

    /**
     * setSupport makes the support count the only value in this bean that can change after
     * parsing.
     */
    public static class HotreplyNumber {
        private int support;

        public int getSupport() {
            return support;
        }

        public void setSupport(int support) {
            this.support = support;
        }
    }

    public static class Thread {
        private int authorid;

        public int getAuthorid() {
            return authorid;
        }
    }
}
