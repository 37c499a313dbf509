package com.velrivex.bean;

/**
 * The topic chosen on the topic search screen, for the publishing screen to pick up.
 */
public class TopicList {
    private static final TopicList instance = new TopicList();
    private String contents;

    public static TopicList getInstance() {
        return instance;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }
}
