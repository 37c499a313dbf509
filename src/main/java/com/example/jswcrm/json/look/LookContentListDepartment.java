/*
 * Gson fills one department entry of a LookContent, reading only the @Expose fields when the
 * parser is set to exclude unexposed ones. checked is the one value changed after parsing, through
 * setChecked; as a Boolean it is null until sent or set, so unboxing it to boolean needs a null
 * check first.
 */
package com.example.jswcrm.json.look;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A department in the picker: its head count, sub-department count and whether it is already chosen.
 */
public class LookContentListDepartment implements Serializable {
    @Expose
    private int id;
    @Expose
    private String name;
    @Expose
    private String targetId;
    @Expose
    private int staff_num;
    @Expose
    private int child_num;
    /**
     * Exposed like the rest, so a checked value in the answer is parsed, and it is also written
     * out when the entry is serialised.
     */
    @Expose
    private Boolean checked;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getStaff_num() {
        return staff_num;
    }

    public int getChild_num() {
        return child_num;
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }
}
