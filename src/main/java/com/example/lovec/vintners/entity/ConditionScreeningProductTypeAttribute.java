/*
 * Keeps one filter-screen row that never changes after construction: all five fields are final and
 * set once by the constructor, and only id and name can be read back.
 */
package com.example.lovec.vintners.entity;

/**
 * A product type or class row of the filter screen.
 */
public class ConditionScreeningProductTypeAttribute {
    private final Long id;
    private final String name;
    /**
     * pid, indexes and sort have no getters, so nothing outside this class can read them.
     */
    private final Long pid;
    private final String indexes;
    private final Integer sort;

    public ConditionScreeningProductTypeAttribute(Long id, String name, Long pid, String indexes, Integer sort) {
        this.id = id;
        this.name = name;
        this.pid = pid;
        this.indexes = indexes;
        this.sort = sort;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
