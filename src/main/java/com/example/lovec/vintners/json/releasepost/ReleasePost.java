package com.example.lovec.vintners.json.releasepost;

/**
 * A page of the threads the user started.
 */
public class ReleasePost {
    private ReleasePostContent content;

    public ReleasePostContent getContent() {
        return content;
    }
}
