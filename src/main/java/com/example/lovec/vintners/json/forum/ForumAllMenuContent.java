/*
 * Node of the forum menu tree, carrying id, name, picture and counters.
 */
package com.example.lovec.vintners.json.forum;

import java.util.List;

/**
 * A forum group or board: groups list their boards in children.
 */
public class ForumAllMenuContent {
    private int fid;
    private String name;
    private String pic;
    private int fav;
    private int posts;
    /**
     * Same type as the node itself, so the tree can nest to any depth; the list is null when the
     * key is absent.
     */
    private List<ForumAllMenuContent> children;

    public int getFid() {
        return fid;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public int getFav() {
        return fav;
    }

    public int getPosts() {
        return posts;
    }

    public List<ForumAllMenuContent> getChildren() {
        return children;
    }
}
