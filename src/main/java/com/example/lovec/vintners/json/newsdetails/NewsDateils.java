/*
 * Wraps an article-detail reply: a message string and the article content.
 */
package com.example.lovec.vintners.json.newsdetails;

public class NewsDateils {
    private String msg;
    private NewsDateilsContent content;

    public String getMsg() {
        return msg;
    }

    public NewsDateilsContent getContent() {
        return content;
    }
}
