package com.example.jswcrm.json.customer;

import com.google.gson.annotations.Expose;

/**
 * One page of the company's customers (api/customer?page=).
 */
public class Customer {
    @Expose
    private CustomerContentList content;

    public CustomerContentList getContent() {
        return content;
    }
}
