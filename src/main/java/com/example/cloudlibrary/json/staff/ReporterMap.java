/*
 * A mutable pair of a reporter's name and staff uuid, each with a getter and a setter.
 */
package com.example.cloudlibrary.json.staff;

public class ReporterMap {
    private String name;
    private String staff_uuid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStaff_uuid() {
        return staff_uuid;
    }

    public void setStaff_uuid(String staff_uuid) {
        this.staff_uuid = staff_uuid;
    }
}
