/*
 * Gson model of a topic search response: an outer content object wrapping the list of matching
 * topics.
 */
package com.velrivex.json.search;

import java.util.ArrayList;

public class SearchTopic {
    private SearchTopicContent content;

    public SearchTopicContent getContent() {
        return content;
    }

    public static class SearchTopicContent {
        private ArrayList<SearchTopicContentList> content;

        public ArrayList<SearchTopicContentList> getContent() {
            return content;
        }
    }
}
