/*
 * One step's list of approvers; being Serializable, Java serialization also needs each Approvers
 * in the list to be Serializable, which it is.
 */
package com.example.data_library.contractSteps;

import com.example.data_library.contractSteps.step.Approvers;

import java.io.Serializable;
import java.util.ArrayList;

public class ContractStepsContentSteps implements Serializable {

    private ArrayList<Approvers> approvers;

    public ArrayList<Approvers> getApprovers() {
        return approvers;
    }
}
