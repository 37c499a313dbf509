/*
 * Answer wrapper listing the forum menu types.
 */
package com.example.lovec.vintners.json.forum;

import java.util.List;

public class ForumMneu {
    private List<ForumMenuType> content;

    public List<ForumMenuType> getContent() {
        return content;
    }
}
