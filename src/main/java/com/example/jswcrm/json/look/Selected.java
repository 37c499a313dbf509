package com.example.jswcrm.json.look;

import java.util.ArrayList;

/**
 * The employees who may use a CRM module (api/modules/{module}/employees).
 */
public class Selected {
    private ArrayList<LookContentListStaff> content;

    public ArrayList<LookContentListStaff> getContent() {
        return content;
    }
}
