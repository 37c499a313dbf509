package com.example.jswcrm.json.contract;

import com.example.base_library.authority.ApproverAudits;

import java.util.ArrayList;

/**
 * The staff of one approval step (api/oa/flow-staff/{id}).
 */
public class FlowStaff {
    private ArrayList<ApproverAudits> content;

    public ArrayList<ApproverAudits> getContent() {
        return content;
    }
}
