/*
 * Pairs an int error code, 0 when never assigned, with the ContractStepsContent that lists steps
 * and ccStaffs.
 */
package com.example.data_library.contractSteps;

public class ContractSteps {

    private int errCode;
    private ContractStepsContent content;

    public int getErrCode() {
        return errCode;
    }

    public ContractStepsContent getContent() {
        return content;
    }
}
