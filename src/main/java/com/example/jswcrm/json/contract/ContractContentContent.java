/*
 * Holds one contract as Gson reads it: parties, people in charge, dates, amount, attachments and
 * product lines. Java serialization can write it out whole only because
 * ContractContentContentProducts is Serializable as well.
 */
package com.example.jswcrm.json.contract;

import java.io.Serializable;
import java.util.ArrayList;

public class ContractContentContent implements Serializable {
    private String uuid;
    private String title;
    private String no;
    private String partyACompanyName;
    private String partyBCompanyName;
    private String partyAChargeName;
    private String partyBChargeName;
    /**
     * Times are boxed, so a missing value stays null; callers must check before unboxing or
     * formatting.
     */
    private Long startTime;
    private Long endTime;
    private Long signingTime;
    private Long createdDate;
    private Double amount;
    /**
     * Null, not empty, when the answer has no attachments, and the same holds for products.
     */
    private ArrayList<String> attachments;
    private ArrayList<ContractContentContentProducts> products;

    public String getUuid() {
        return uuid;
    }

    public String getTitle() {
        return title;
    }

    public String getNo() {
        return no;
    }

    public String getPartyACompanyName() {
        return partyACompanyName;
    }

    public String getPartyBCompanyName() {
        return partyBCompanyName;
    }

    public String getPartyAChargeName() {
        return partyAChargeName;
    }

    public String getPartyBChargeName() {
        return partyBChargeName;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public Long getSigningTime() {
        return signingTime;
    }

    public Long getCreatedDate() {
        return createdDate;
    }

    public Double getAmount() {
        return amount;
    }

    public ArrayList<String> getAttachments() {
        return attachments;
    }

    public ArrayList<ContractContentContentProducts> getProducts() {
        return products;
    }
}
