/*
 * Holds one product-type tab whose id, name and pid are fixed while select can be toggled; pid is
 * boxed, may be null and has no getter.
 */
package com.example.lovec.vintners.entity.offer;

/**
 * A product type tab of the product library; one is selected.
 */
public class ProductNameContents {
    private final long id;
    private final String name;
    private final Long pid;
    /**
     * select is the only mutable field; the class does nothing to keep exactly one tab selected,
     * so that is up to the caller.
     */
    private boolean select;

    public ProductNameContents(long id, String name, Long pid, boolean select) {
        this.id = id;
        this.name = name;
        this.pid = pid;
        this.select = select;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
