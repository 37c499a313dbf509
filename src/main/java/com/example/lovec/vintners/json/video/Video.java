/*
 * Wraps a video reply around its one content object.
 */
package com.example.lovec.vintners.json.video;

public class Video {
    private VideoContent content;

    public VideoContent getContent() {
        return content;
    }
}
