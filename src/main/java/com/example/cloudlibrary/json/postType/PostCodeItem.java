/*
 * A mutable holder for a single post code string, Serializable so it can be passed in an extra.
 */
package com.example.cloudlibrary.json.postType;

import java.io.Serializable;

public class PostCodeItem implements Serializable {
    private String post_code;

    public String getPost_code() {
        return post_code;
    }

    public void setPost_code(String post_code) {
        this.post_code = post_code;
    }
}
