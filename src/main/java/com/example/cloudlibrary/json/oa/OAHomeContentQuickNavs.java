/*
 * One quick navigation entry: icon, name, an int flow id and a string form id;
 * AddOAQuickMenuActivity reads a list of these from a Serializable extra.
 */
package com.example.cloudlibrary.json.oa;

import java.io.Serializable;

public class OAHomeContentQuickNavs implements Serializable {
    private String icon;
    private String name;
    private int flowId;
    private String formId;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getFlowId() {
        return flowId;
    }

    public String getFormId() {
        return formId;
    }
}
