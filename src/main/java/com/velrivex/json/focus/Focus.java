/*
 * Gson model holding a list of entries that each wrap a topic.
 */
package com.velrivex.json.focus;

import java.util.ArrayList;

public class Focus {
    private ArrayList<FocusContent> content;

    public ArrayList<FocusContent> getContent() {
        return content;
    }
}
