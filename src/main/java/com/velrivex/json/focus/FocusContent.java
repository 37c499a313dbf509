/*
 * One entry: a boxed id and the topic it holds, shaped like a search result.
 */
package com.velrivex.json.focus;

import com.velrivex.json.search.SearchTopicContentList;

public class FocusContent {
    private Long id;
    private SearchTopicContentList topicJsq;

    public Long getId() {
        return id;
    }

    public SearchTopicContentList getTopicJsq() {
        return topicJsq;
    }
}
