/*
 * Carries a url and an audit status, exposed through getters only; nothing here assigns them.
 */
package com.example.data_library;

public class OAPushMessage {

    private String url;
    private String auditStatus;

    public String getUrl() {
        return url;
    }

    public String getAuditStatus() {
        return auditStatus;
    }
}
