/*
 * Gson model of one feed post: its ids, author, text, date, location, images, the users who agreed
 * with it, and its comments. The agree list can be replaced through its setter.
 */
package com.velrivex.json.circle;

import java.util.ArrayList;
import java.util.List;

public class Content {
    private long tid;
    private long pid;
    private long fid;
    /**
     * Boxed, so a post without a topic id reads as null instead of 0.
     */
    private Long topicid;
    private long authorid;
    private String author;
    private String message;
    private String dateline;
    private String location;
    private List<String> images;
    private ArrayList<Touser> agreeusers;
    private List<Postpulishitems> postpulishitems;

    public long getTid() {
        return tid;
    }

    public long getPid() {
        return pid;
    }

    public long getFid() {
        return fid;
    }

    public Long getTopicid() {
        return topicid;
    }

    public long getAuthorid() {
        return authorid;
    }

    public String getAuthor() {
        return author;
    }

    public String getMessage() {
        return message;
    }

    public String getDateline() {
        return dateline;
    }

    public String getLocation() {
        return location;
    }

    public List<String> getImages() {
        return images;
    }

    public ArrayList<Touser> getAgreeusers() {
        return agreeusers;
    }

    public void setAgreeusers(ArrayList<Touser> agreeusers) {
        this.agreeusers = agreeusers;
    }

    public List<Postpulishitems> getPostpulishitems() {
        // A missing comment list is replaced by an empty one kept in the field, so later calls
        // return the same list and items added to it stay.
        if (postpulishitems == null) postpulishitems = new ArrayList<>();
        return postpulishitems;
    }
}
