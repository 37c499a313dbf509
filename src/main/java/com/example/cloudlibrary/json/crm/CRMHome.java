/*
 * Top level of the CRM home response, wrapping a single CRMContent.
 */
package com.example.cloudlibrary.json.crm;

import java.io.Serializable;

public class CRMHome implements Serializable {
    private CRMContent content;

    public CRMContent getContent() {
        return content;
    }
}
