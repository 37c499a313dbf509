/*
 * Wraps one DepartmentItem; unlike most wrappers here it has a setter, so the content can be
 * replaced.
 */
package com.example.cloudlibrary.json.department;

public class DepartmentDetails {
    private DepartmentItem content;

    public DepartmentItem getContent() {
        return content;
    }

    public void setContent(DepartmentItem content) {
        this.content = content;
    }
}
