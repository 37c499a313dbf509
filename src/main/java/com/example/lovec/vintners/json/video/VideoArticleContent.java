/*
 * Holds a video article's body as a single string.
 */
package com.example.lovec.vintners.json.video;

public class VideoArticleContent {
    private String content;

    public String getContent() {
        return content;
    }
}
