/*
 * Gson model of a response with a message and a content object holding a name, number and url;
 * errCode is filled by Gson but has no getter.
 */
package com.velrivex.json.circle;

public class CircleAuth {
    private int errCode;
    private String msg;
    private AuthContent content;

    public String getMsg() {
        return msg;
    }

    public AuthContent getContent() {
        return content;
    }

    public static class AuthContent {
        private String name;
        private String num;
        private String url;

        public String getName() {
            return name;
        }

        public String getNum() {
            return num;
        }

        public String getUrl() {
            return url;
        }
    }
}
