/*
 * Wraps a thread-detail reply around its one content object.
 */
package com.example.lovec.vintners.json.topicdetails;

public class TopicDetails {
    private TopicDetailsContent content;

    public TopicDetailsContent getContent() {
        return content;
    }
}
