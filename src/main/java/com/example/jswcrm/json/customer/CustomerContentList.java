/*
 * Holds one page's customers as ComapnyDetailsContent entries, the inner level that a Customer
 * page's content points to.
 */
package com.example.jswcrm.json.customer;

import com.example.control_library.comapny.ComapnyDetailsContent;
import com.google.gson.annotations.Expose;

import java.util.List;

public class CustomerContentList {
    @Expose
    private List<ComapnyDetailsContent> content;

    public List<ComapnyDetailsContent> getContent() {
        return content;
    }
}
