/*
 * One supplier of the company: its level, logo, name, several uuids, operator name, contract count
 * and the products it supplies. level and contract_count are primitive ints, so they read 0 when
 * absent, which is neither level 1 nor level 2. It is Serializable together with its products, so
 * it can be put into an Intent.
 */
package com.example.jswcrm.json.supplier;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A supplier: level 1 maker, 2 distributor; its products and contract count.
 */
public class SupplierContentContent implements Serializable {
    private int level;
    private String logo;
    private String source_name;
    private String sourceuuid;
    private String companyuuid;
    private String custom_uuid;
    private String operation_name;
    private int contract_count;
    /**
     * One SupplierContentContentProduct per product; null when the answer has no product key.
     */
    private ArrayList<SupplierContentContentProduct> product;

    public int getLevel() {
        return level;
    }

    public String getLogo() {
        return logo;
    }

    public String getSource_name() {
        return source_name;
    }

    public String getSourceuuid() {
        return sourceuuid;
    }

    public String getCompanyuuid() {
        return companyuuid;
    }

    public String getCustom_uuid() {
        return custom_uuid;
    }

    public String getOperation_name() {
        return operation_name;
    }

    public int getContract_count() {
        return contract_count;
    }

    public ArrayList<SupplierContentContentProduct> getProduct() {
        return product;
    }
}
