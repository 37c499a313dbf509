package com.example.oa.activityanalyze.activityanalyzesee;

/**
 * A staff member's visits in a month (customer-visit/search/analyze): planned, done and customers seen.
 */
public class AnalyseseeBean {
    private int planCount;
    private int visitCount;
    private int customerCount;

    public int getPlanCount() {
        return planCount;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public int getCustomerCount() {
        return customerCount;
    }
}
