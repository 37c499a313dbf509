/*
 * One logistics company with its code and display name; LogisticsCompanyListActivity lists the
 * names and returns the whole object.
 */
package com.example.cloudlibrary.json.logistics;

import java.io.Serializable;

public class LogisticsCompanyContent implements Serializable {
    private String shipping_code;
    private String shipping_name;

    public String getShipping_code() {
        return shipping_code;
    }

    public String getShipping_name() {
        return shipping_name;
    }
}
