package com.example.lovec.vintners.json.offer;

/**
 * A node of the product classification (types, then classes under a type).
 */
public class SdClassProduct implements java.io.Serializable {
    private Long id;
    private String name;
    private Long pid;
    private String indexes;
    private Integer sort;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Long getPid() {
        return pid;
    }

    public String getIndexes() {
        return indexes;
    }

    public Integer getSort() {
        return sort;
    }
}
