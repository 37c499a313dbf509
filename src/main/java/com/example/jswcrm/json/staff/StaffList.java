package com.example.jswcrm.json.staff;

/**
 * One page of the company's staff (read with fastjson, hence the setters).
 */
public class StaffList {
    private StaffListItem content;

    public StaffListItem getContent() {
        return content;
    }

    public void setContent(StaffListItem content) {
        this.content = content;
    }
}
