/*
 * One OA work item: uuid, title, name, creation time as a long, and an audit status.
 */
package com.example.cloudlibrary.json.oa;

import java.io.Serializable;

public class OAHomeContentWorks implements Serializable {
    private String uuid;
    private String title;
    private String name;
    private long createTime;
    /**
     * auditStatus stays a raw string; this class maps it to nothing.
     */
    private String auditStatus;

    public String getUuid() {
        return uuid;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getAuditStatus() {
        return auditStatus;
    }
}
