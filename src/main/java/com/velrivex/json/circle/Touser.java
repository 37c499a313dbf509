/*
 * Gson model of the user a comment replies to: a numeric id and a username, each with a getter and
 * setter.
 */
package com.velrivex.json.circle;

public class Touser {
    private long usreid;
    private String username;

    public long getUsreid() {
        return usreid;
    }

    public void setUsreid(long usreid) {
        this.usreid = usreid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
