/*
 * Paged response in which content holds a Page, whose own content is the RcInfo list, so callers
 * read getContent().getContent().
 */
package com.solnevan.entity;

import java.io.Serializable;
import java.util.List;

public class RcRes implements Serializable {
    private Page content;

    public Page getContent() {
        return content;
    }

    public static class Page implements Serializable {
        private List<RcInfo> content;

        public List<RcInfo> getContent() {
            return content;
        }
    }
}
