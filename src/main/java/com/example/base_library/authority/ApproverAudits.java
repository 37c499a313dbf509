/*
 * A serializable record of one approver: name, boxed uid, staff and company UUIDs and post code.
 * Instances are the values of the staffMap lists in AwaitingAuditContentApperovers, and
 * Serializable lets them go into a Bundle through putSerializable.
 */
package com.example.base_library.authority;

import java.io.Serializable;

public class ApproverAudits implements Serializable {

    private String name;
    private Integer uid;
    private String staffUuid;
    private String companyUuid;
    private String postCode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public String getStaffUuid() {
        return staffUuid;
    }

    public void setStaffUuid(String staffUuid) {
        this.staffUuid = staffUuid;
    }

    public void setCompanyUuid(String companyUuid) {
        this.companyUuid = companyUuid;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }
}
