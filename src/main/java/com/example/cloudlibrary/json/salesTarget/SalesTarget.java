package com.example.cloudlibrary.json.salesTarget;

/**
 * The company's yearly targets (api/sale?companyUuid=&year=).
 */
public class SalesTarget {
    private SalesTargetContent content;

    public SalesTargetContent getContent() {
        return content;
    }
}
