package com.example.lovec.vintners.json.topicdetails;

/**
 * A thread's summary; fav says whether the signed-in user keeps it.
 */
public class TopicDetailsContent {
    private boolean fav;

    public boolean getFav() {
        return fav;
    }
}
