/*
 * Holds one choosable row of the filter screen. The id, name, parent id, index and sort values are
 * fixed when the row is built. Only the ft flag can change, through setFt.
 */
package com.example.lovec.vintners.entity;

/**
 * A choosable row of the filter screen (product, region, district); ft marks the chosen one.
 */
public class ConditionScreeningProductNameAttribute {
    /**
     * Boxed Long, so the id may be null.
     */
    private final Long id;
    private final String name;
    private final Long pid;
    private final String indexes;
    private final String sort;
    /**
     * When true, the row counts as chosen and filter adapters draw it that way.
     */
    private boolean ft;

    public ConditionScreeningProductNameAttribute(Long id, String name, Long pid, String indexes, String sort, boolean ft) {
        this.id = id;
        this.name = name;
        this.pid = pid;
        this.indexes = indexes;
        this.sort = sort;
        this.ft = ft;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean getFt() {
        return ft;
    }

    public void setFt(boolean ft) {
        this.ft = ft;
    }
}
