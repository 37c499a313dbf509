/*
 * Read-only bean of two strings; it has no setters, so only a reflective parser fills it.
 */
package com.example.lovec.vintners.json;

/** PC 云端登录二维码：会话与确认地址 */
public class CloudLogin {
    private String sessionId;
    private String url;

    public String getSessionId() {
        return sessionId;
    }

    public String getUrl() {
        return url;
    }
}
