/*
 * One department entry reduced to its int id, which reads 0 when unset.
 */
package com.example.cloudlibrary.json.crm;

import java.io.Serializable;

public class CRMDepartmentContent implements Serializable {
    private int id;

    public int getId() {
        return id;
    }
}
