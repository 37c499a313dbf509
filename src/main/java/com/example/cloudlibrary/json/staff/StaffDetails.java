/*
 * Outer wrapper of the staff details response; its content can be read or replaced.
 */
package com.example.cloudlibrary.json.staff;

public class StaffDetails {
    private StaffDetailsContent content;

    public StaffDetailsContent getContent() {
        return content;
    }

    public void setContent(StaffDetailsContent content) {
        this.content = content;
    }
}
