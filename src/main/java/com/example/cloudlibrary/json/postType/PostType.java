/*
 * Holds the list of post types in response order; it is not Serializable itself, though its
 * entries are.
 */
package com.example.cloudlibrary.json.postType;

import java.util.ArrayList;

/**
 * The company's post types (public/company/post_category).
 */
public class PostType {
    private ArrayList<PostTypeContentContent> content;

    public ArrayList<PostTypeContentContent> getContent() {
        return content;
    }
}
