/*
 * Gson model of a feed response: an error code, a message, and a page object wrapping the list of
 * posts that GetCircleData reads.
 */
package com.velrivex.json.circle;

import java.util.ArrayList;

public class Circle {
    private int errCode;
    private String msg;
    private Page content;

    public int getErrCode() {
        return errCode;
    }

    public String getMsg() {
        return msg;
    }

    public Page getContent() {
        return content;
    }

    public static class Page {
        private ArrayList<Content> content;

        public ArrayList<Content> getContent() {
            return content;
        }
    }
}
