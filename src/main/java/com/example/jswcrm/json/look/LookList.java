package com.example.jswcrm.json.look;

import com.google.gson.annotations.Expose;

/**
 * The departments and staff under one department (api/company/department?pid=).
 */
public class LookList {
    @Expose
    private LookContent content;

    public LookContent getContent() {
        return content;
    }
}
