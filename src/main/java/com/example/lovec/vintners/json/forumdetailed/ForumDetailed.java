package com.example.lovec.vintners.json.forumdetailed;

import com.example.lovec.vintners.json.Page;

/**
 * One page of a thread: the opening post first, then the replies.
 */
public class ForumDetailed {
    private Page<ForumDetailedContents> content;

    public Page<ForumDetailedContents> getContent() {
        return content;
    }
}
