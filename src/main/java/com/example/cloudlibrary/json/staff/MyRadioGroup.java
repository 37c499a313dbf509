/*
 * One selectable option with an id and a name, plus a mutable selection flag.
 */
package com.example.cloudlibrary.json.staff;

public class MyRadioGroup {
    private String id;
    private String name;
    private Boolean select = false;

    public MyRadioGroup(String id, String name, Boolean select) {
        this.id = id;
        this.name = name;
        // The constructor overwrites the false default, so new MyRadioGroup("1", "A", null) yields
        // a null flag.
        this.select = select;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Boolean getSelect() {
        return select;
    }

    public void setSelect(Boolean select) {
        this.select = select;
    }
}
