/*
 * A serializable department record: a boxed uid that can be null, and a name.
 */
package com.example.base_library.authority.authent.authority;

import java.io.Serializable;

public class AuthorityContentEmployeeDepartment_info implements Serializable {

    private Integer uid;
    private String name;

    public Integer getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }
}
