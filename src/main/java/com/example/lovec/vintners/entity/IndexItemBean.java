package com.example.lovec.vintners.entity;

/**
 * A sub-board in the board page's drawer: name, fid and the first letter it sorts under.
 */
public class IndexItemBean {
    private String username;
    private String fid;
    private String sortLetters;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
