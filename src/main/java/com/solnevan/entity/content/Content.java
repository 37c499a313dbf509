/*
 * Serializable wrapper around a list of com.solnevan.entity.Content items, a different class that
 * shares this one's simple name.
 */
package com.solnevan.entity.content;

import java.io.Serializable;
import java.util.List;

public class Content implements Serializable {
    private List<com.solnevan.entity.Content> content;

    public List<com.solnevan.entity.Content> getContent() {
        return content;
    }
}
