/*
 * A serializable post record holding only the post's name.
 */
package com.example.base_library.authority.authent.authority;

import java.io.Serializable;

public class AuthorityContentEmployeePost_info implements Serializable {

    private String name;

    public String getName() {
        return name;
    }
}
