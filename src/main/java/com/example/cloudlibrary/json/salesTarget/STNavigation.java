package com.example.cloudlibrary.json.salesTarget;

import java.io.Serializable;

/**
 * A step of the drill-down path: the department's name, its back-stack position and its id.
 */
public class STNavigation implements Serializable {
    private String name;
    private String position;
    private String pid;

    public STNavigation(String name, String position, String pid) {
        this.name = name;
        this.position = position;
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }
}
