/*
 * Holds a form template's form id, display name and icon value.
 */
package com.example.oa.activitymanageflow.activitycreateflow.fragments.fragment_b_selectmodel;

/**
 * A form template (oa/form/templates).
 */
public class FormModelBean {
    private String formId;
    private String name;
    private String icon;

    public String getFormId() {
        return formId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
