/*
 * Approval setup: approvers and ccStaff are lists of id-and-type entries, and staffMap groups
 * lists of ApproverAudits under string keys. The declared ArrayList and HashMap types are
 * Serializable themselves, so the whole object can be serialized.
 */
package com.example.base_library.authority.authent.authority;

import com.example.base_library.authority.ApproverAudits;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class AwaitingAuditContentApperovers implements Serializable {

    private ArrayList<AwaitingAuditContentApperoversApprovers> approvers;
    private ArrayList<AwaitingAuditContentApperoversApprovers> ccStaff;
    private HashMap<String, ArrayList<ApproverAudits>> staffMap;

    public ArrayList<AwaitingAuditContentApperoversApprovers> getApprovers() {
        return approvers;
    }

    public ArrayList<AwaitingAuditContentApperoversApprovers> getCcStaff() {
        return ccStaff;
    }

    public HashMap<String, ArrayList<ApproverAudits>> getStaffMap() {
        return staffMap;
    }
}
