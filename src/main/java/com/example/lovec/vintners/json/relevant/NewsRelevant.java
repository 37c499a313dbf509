/*
 * Carries a related-articles reply: a message string and the articles as a list that is null until
 * set.
 */
package com.example.lovec.vintners.json.relevant;

import java.util.ArrayList;

/**
 * Articles related to one article.
 */
public class NewsRelevant {
    private String msg;
    private ArrayList<NewsRelevantContent> content;

    public String getMsg() {
        return msg;
    }

    public ArrayList<NewsRelevantContent> getContent() {
        return content;
    }
}
