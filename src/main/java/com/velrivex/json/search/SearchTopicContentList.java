/*
 * One topic with its id, name, image and view count, each of which can be null because it is boxed
 * or a string. Setters for id, name and count let callers rewrite a topic after parsing.
 */
package com.velrivex.json.search;

public class SearchTopicContentList {
    private Long id;
    private String topicname;
    private String topicimage;
    private Long viewcount;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTopicname() {
        return topicname;
    }

    public void setTopicname(String topicname) {
        this.topicname = topicname;
    }

    public String getTopicimage() {
        return topicimage;
    }

    public Long getViewcount() {
        return viewcount;
    }

    public void setViewcount(Long viewcount) {
        this.viewcount = viewcount;
    }
}
