/*
 * One flow instance summary: uuid, type, name, title, staff and auditStatus as strings, with
 * createTime boxed as a Long.
 */
package com.example.data_library.flowInstance;

public class FlowInstanceContent {

    private String uuid;
    private String type;
    private String name;
    private String title;
    private String staff;
    /**
     * Long rather than long, so a missing time reads as null; unboxing it without a check throws
     * NullPointerException.
     */
    private Long createTime;
    private String auditStatus;

    public String getUuid() {
        return uuid;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getStaff() {
        return staff;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public String getAuditStatus() {
        return auditStatus;
    }
}
