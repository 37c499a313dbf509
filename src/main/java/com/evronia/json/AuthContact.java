/*
 * Holds a reply made of an integer error code, a message and an AuthContactContent. The content
 * carries isrealauth and isbusinessauth as Boolean objects, so each flag can be null as well as
 * true or false.
 */
package com.evronia.json;

public class AuthContact {
    private int errCode;
    private String msg;
    private AuthContactContent content;

    public int getErrCode() {
        return errCode;
    }

    public String getMsg() {
        return msg;
    }

    public AuthContactContent getContent() {
        return content;
    }

    public static class AuthContactContent {
        private Boolean isrealauth;
        private Boolean isbusinessauth;

        public Boolean getIsrealauth() {
            return isrealauth;
        }

        public Boolean getIsbusinessauth() {
            return isbusinessauth;
        }
    }
}
