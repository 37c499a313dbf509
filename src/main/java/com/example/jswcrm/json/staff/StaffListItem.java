/*
 * The middle level of a StaffList page, the list of that page's staff members, with a setter for
 * its parser.
 */
package com.example.jswcrm.json.staff;

import java.util.List;

public class StaffListItem {
    private List<StaffListItemContent> content;

    public List<StaffListItemContent> getContent() {
        return content;
    }

    public void setContent(List<StaffListItemContent> content) {
        this.content = content;
    }
}
