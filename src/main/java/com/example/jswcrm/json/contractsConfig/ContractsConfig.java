package com.example.jswcrm.json.contractsConfig;

import com.example.base_library.authority.ApproverAudits;
import com.example.data_library.contractSteps.step.Approvers;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Who approves and who is copied on contracts / orders by default (…/config?withStaff=true); staffMap holds
 * the staff of each approver or copy entry by its id.
 */
public class ContractsConfig {
    private ContractsConfigContent content;

    public ContractsConfigContent getContent() {
        return content;
    }

    public static class ContractsConfigContent {
        private ArrayList<Approvers> approvers;
        private ArrayList<Approvers> ccStaff;
        private HashMap<String, ArrayList<ApproverAudits>> staffMap;

        public ArrayList<Approvers> getApprovers() {
            return approvers;
        }

        public ArrayList<Approvers> getCcStaff() {
            return ccStaff;
        }

        public HashMap<String, ArrayList<ApproverAudits>> getStaffMap() {
            return staffMap;
        }
    }
}
