package com.example.lovec.vintners.json.newlist;

/**
 * A picture attached to an article.
 */
public class NewsPageListattAchments {
    private String attachment;

    public String getAttachment() {
        return attachment;
    }
}
