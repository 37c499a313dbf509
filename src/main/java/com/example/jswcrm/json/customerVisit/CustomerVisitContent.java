/*
 * The middle level of a CustomerVisit page, holding that page's visit records in order.
 */
package com.example.jswcrm.json.customerVisit;

import java.util.ArrayList;

public class CustomerVisitContent {
    private ArrayList<CustomerVisitContentContent> content;

    public ArrayList<CustomerVisitContentContent> getContent() {
        return content;
    }
}
