/*
 * Wrapper that exposes a list of RcInfo entries under content, the type RCsAdapter shows.
 */
package com.solnevan.entity;

import java.io.Serializable;
import java.util.List;

public class FavJianliRes implements Serializable {
    private List<RcInfo> content;

    public List<RcInfo> getContent() {
        return content;
    }
}
