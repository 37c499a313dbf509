/*
 * Gson wrapper of a single-contract answer; the contract sits under content, which is null if
 * absent.
 */
package com.example.jswcrm.json.contract;

import java.io.Serializable;

/**
 * One contract (api/contracts/{uuid}).
 */
public class ContractDetails implements Serializable {
    private ContractContentContent content;

    public ContractContentContent getContent() {
        return content;
    }
}
