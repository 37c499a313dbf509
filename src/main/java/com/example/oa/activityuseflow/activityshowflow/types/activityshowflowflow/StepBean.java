/*
 * Holds a step's name and its approvers, each an int id and a name, read through getters only;
 * getApprovers returns the held list itself, null if none was set.
 */
package com.example.oa.activityuseflow.activityshowflow.types.activityshowflowflow;

import java.util.List;

/**
 * One step of a flow's approval chain and who approves it.
 */
public class StepBean {
    private String name;
    private List<ApproversBean> approvers;

    public String getName() {
        return name;
    }

    public List<ApproversBean> getApprovers() {
        return approvers;
    }

    public static class ApproversBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
