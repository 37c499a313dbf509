/*
 * Pairs a boxed customerLevel number with a display name; both are read-only.
 */
package com.example.base_library.authority.authent.authority;

import java.io.Serializable;

public class LevelAlias implements Serializable {

    private Integer customerLevel;
    private String name;

    public Integer getCustomerLevel() {
        return customerLevel;
    }

    public String getName() {
        return name;
    }
}
