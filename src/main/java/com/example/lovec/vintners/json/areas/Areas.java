package com.example.lovec.vintners.json.areas;

/**
 * A region (province, city or district) under its parent pid.
 */
public class Areas {
    private Integer id;
    private String name;
    private Integer pid;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getPid() {
        return pid;
    }
}
