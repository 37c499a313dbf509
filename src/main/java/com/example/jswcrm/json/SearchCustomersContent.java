package com.example.jswcrm.json;

import java.io.Serializable;

/**
 * A registered company: its register key, name, founding date and business status.
 */
public class SearchCustomersContent implements Serializable {
    private String KeyNo;
    private String Name;
    private String StartDate;
    private String Status;

    public String getKeyNo() {
        return KeyNo;
    }

    public String getName() {
        return Name;
    }

    public String getStartDate() {
        return StartDate;
    }

    public String getStatus() {
        return Status;
    }
}
