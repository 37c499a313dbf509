/*
 * Wraps a reply whose content is one Replyresumelist.
 */
package com.example.lovec.vintners.json.replyresumelist;

public class Replyresumelists {
    private Replyresumelist content;

    public Replyresumelist getContent() {
        return content;
    }
}
