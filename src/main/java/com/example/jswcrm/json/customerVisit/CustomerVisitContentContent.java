package com.example.jswcrm.json.customerVisit;

/**
 * A visit: whom, when it began and ended, how far from the customer's address the check-in was.
 */
public class CustomerVisitContentContent {
    private String customerName;
    private String visitTheme;
    private Integer status;
    private Long createTime;
    private Long updateTime;
    private Double distance;

    public String getCustomerName() {
        return customerName;
    }

    public String getVisitTheme() {
        return visitTheme;
    }

    public Integer getStatus() {
        return status;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public Double getDistance() {
        return distance;
    }
}
