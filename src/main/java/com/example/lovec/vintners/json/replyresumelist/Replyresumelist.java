/*
 * Holds the list of résumé-reply entries, read through one getter.
 */
package com.example.lovec.vintners.json.replyresumelist;

import java.util.ArrayList;

public class Replyresumelist {
    private ArrayList<ReplyresumelistContent> content;

    public ArrayList<ReplyresumelistContent> getContent() {
        return content;
    }
}
