/*
 * The content of a LookList answer: the sub-departments and the staff of the asked department.
 * Both lists start empty, so they stay non-null when the answer leaves a key out.
 */
package com.example.jswcrm.json.look;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class LookContent {
    @Expose
    private ArrayList<LookContentListDepartment> department = new ArrayList<>();
    @Expose
    private ArrayList<LookContentListStaff> staff = new ArrayList<>();

    public ArrayList<LookContentListDepartment> getDepartment() {
        return department;
    }

    public ArrayList<LookContentListStaff> getStaff() {
        return staff;
    }
}
