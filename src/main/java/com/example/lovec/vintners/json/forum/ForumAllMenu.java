/*
 * Answer wrapper holding the top level of the forum menu tree.
 */
package com.example.lovec.vintners.json.forum;

import java.util.List;

public class ForumAllMenu {
    private List<ForumAllMenuContent> content;

    public List<ForumAllMenuContent> getContent() {
        return content;
    }
}
