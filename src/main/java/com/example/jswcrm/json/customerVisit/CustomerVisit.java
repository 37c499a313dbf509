package com.example.jswcrm.json.customerVisit;

/**
 * One page of visit records (api/customer-visit).
 */
public class CustomerVisit {
    private CustomerVisitContent content;

    public CustomerVisitContent getContent() {
        return content;
    }
}
