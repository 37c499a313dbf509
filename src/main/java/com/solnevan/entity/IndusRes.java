/*
 * Wrapper that exposes a list of IndusInfo entries under content.
 */
package com.solnevan.entity;

import java.io.Serializable;
import java.util.List;

public class IndusRes implements Serializable {
    private List<IndusInfo> content;

    public List<IndusInfo> getContent() {
        return content;
    }
}
