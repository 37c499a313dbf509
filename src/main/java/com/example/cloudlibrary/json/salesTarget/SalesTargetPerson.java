/*
 * Pairs the response message text with the list of TargetPerson months; either may be null when
 * absent.
 */
package com.example.cloudlibrary.json.salesTarget;

import java.util.ArrayList;

/**
 * A colleague's monthly targets (api/sale-decompose/employee/{id}/month).
 */
public class SalesTargetPerson {
    private String msg;
    private ArrayList<TargetPerson> content;

    public String getMsg() {
        return msg;
    }

    public ArrayList<TargetPerson> getContent() {
        return content;
    }
}
