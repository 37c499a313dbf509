package com.example.cloudlibrary.json.rebate;

/**
 * A product's rebate per level for one channel: open ("1") and the amounts for distributor (b),
 * terminal (c) and consumer (d), each with its "unq" amount.
 */
public class RebateContent {
    private int id;
    private String b_is_open;
    private String b_amount;
    private String b_unq_amount;
    private String c_is_open;
    private String c_amount;
    private String c_unq_amount;
    private String d_is_open;
    private String d_amount;
    private String d_unq_amount;

    public int getId() {
        return id;
    }

    public String getB_is_open() {
        return b_is_open;
    }

    public String getB_amount() {
        return b_amount;
    }

    public String getB_unq_amount() {
        return b_unq_amount;
    }

    public String getC_is_open() {
        return c_is_open;
    }

    public String getC_amount() {
        return c_amount;
    }

    public String getC_unq_amount() {
        return c_unq_amount;
    }

    public String getD_is_open() {
        return d_is_open;
    }

    public String getD_amount() {
        return d_amount;
    }

    public String getD_unq_amount() {
        return d_unq_amount;
    }
}
