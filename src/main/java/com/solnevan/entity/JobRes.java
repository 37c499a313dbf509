/*
 * Wrapper that holds one job Content, unlike the list wrappers.
 */
package com.solnevan.entity;

import java.io.Serializable;

public class JobRes implements Serializable {
    private Content content;

    public Content getContent() {
        return content;
    }
}
