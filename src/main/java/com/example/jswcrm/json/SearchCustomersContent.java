package com.example.jswcrm.json;

import java.io.Serializable;

/**
 * A registered company: its register key, name, legal representative, founding date and business
 * status.
 */
public class SearchCustomersContent implements Serializable {
    private String KeyNo;
    private String Name;
    private String OperName;
    private String StartDate;
    private String Status;

    public String getKeyNo() {
        return KeyNo;
    }

    public String getName() {
        return Name;
    }

    public String getOperName() {
        return OperName;
    }

    public String getStartDate() {
        return StartDate;
    }

    public String getStatus() {
        return Status;
    }
}
