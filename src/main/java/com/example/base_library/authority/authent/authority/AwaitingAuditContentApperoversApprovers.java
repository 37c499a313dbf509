/*
 * An entry of an approvers or ccStaff list: a boxed numeric id and a type string, both read-only.
 */
package com.example.base_library.authority.authent.authority;

import java.io.Serializable;

public class AwaitingAuditContentApperoversApprovers implements Serializable {

    private Integer id;
    private String type;

    public Integer getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
