/*
 * Wrapper that holds a single CompanyEntity under content, null until filled.
 */
package com.solnevan.entity;

import java.io.Serializable;

public class CompanyRes implements Serializable {
    private CompanyEntity content;

    public CompanyEntity getContent() {
        return content;
    }
}
