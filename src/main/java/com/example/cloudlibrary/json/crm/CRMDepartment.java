/*
 * Wraps a list of CRMDepartmentContent entries, each carrying only a department id; null when
 * never set.
 */
package com.example.cloudlibrary.json.crm;

import java.io.Serializable;
import java.util.ArrayList;

public class CRMDepartment implements Serializable {
    private ArrayList<CRMDepartmentContent> content;

    public ArrayList<CRMDepartmentContent> getContent() {
        return content;
    }
}
