/*
 * Holds an article id with its view, comment and favourite counts; the int fields read zero until
 * they are set.
 */
package com.example.lovec.vintners.json.newlist;

/**
 * An article's counters.
 */
public class ArticleCount {
    private int aid;
    private int viewnum;
    private int commentnum;
    private int favtimes;

    public int getAid() {
        return aid;
    }

    public int getViewnum() {
        return viewnum;
    }

    public int getCommentnum() {
        return commentnum;
    }

    public int getFavtimes() {
        return favtimes;
    }
}
