/*
 * Serializable description of one approver: an Integer id plus name, type, approversType,
 * approversAccount and the staffUuid, postUuid and departmentId strings, all read-only here.
 */
package com.example.data_library.contractSteps.step;

import java.io.Serializable;

public class Approvers implements Serializable {

    /**
     * Boxed, so an absent id stays null, and unboxing it into an int without a check throws
     * NullPointerException.
     */
    private Integer id;
    private String name;
    private String type;
    private String staffUuid;
    private String postUuid;
    private String departmentId;
    private String approversType;
    private String approversAccount;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getStaffUuid() {
        return staffUuid;
    }

    public String getPostUuid() {
        return postUuid;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getApproversType() {
        return approversType;
    }

    public String getApproversAccount() {
        return approversAccount;
    }
}
