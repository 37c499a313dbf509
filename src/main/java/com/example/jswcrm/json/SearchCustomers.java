/*
 * Gson target for a company search; content holds the matches, or null if absent.
 */
package com.example.jswcrm.json;

import java.util.List;

/**
 * Companies found by name (api/company/search?keyword=).
 */
public class SearchCustomers {
    private List<SearchCustomersContent> content;

    public List<SearchCustomersContent> getContent() {
        return content;
    }
}
