/*
 * Holds a list of FindItemContents entries as a reply's content.
 */
package com.example.lovec.vintners.method;

import java.util.List;

public class FindItem {
    private List<FindItemContents> content;

    public List<FindItemContents> getContent() {
        return content;
    }
}
