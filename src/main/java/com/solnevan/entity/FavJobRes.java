/*
 * Wrapper that exposes a list of job Content entries under content.
 */
package com.solnevan.entity;

import java.io.Serializable;
import java.util.List;

public class FavJobRes implements Serializable {
    private List<Content> content;

    public List<Content> getContent() {
        return content;
    }
}
