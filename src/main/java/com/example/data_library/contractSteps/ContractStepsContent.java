/*
 * Holds two lists: the steps, each with its own approvers, and ccStaffs, which reuse the Approvers
 * type; either list is null when never assigned.
 */
package com.example.data_library.contractSteps;

import com.example.data_library.contractSteps.step.Approvers;

import java.util.ArrayList;

public class ContractStepsContent {

    private ArrayList<ContractStepsContentSteps> steps;
    private ArrayList<Approvers> ccStaffs;

    public ArrayList<ContractStepsContentSteps> getSteps() {
        return steps;
    }

    public ArrayList<Approvers> getCcStaffs() {
        return ccStaffs;
    }
}
