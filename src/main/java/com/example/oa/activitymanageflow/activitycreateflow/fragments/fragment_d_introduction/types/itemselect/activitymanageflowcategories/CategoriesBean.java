/*
 * Holds a flow category's id and name, serializable so it can pass between screens in an Intent
 * extra.
 */
package com.example.oa.activitymanageflow.activitycreateflow.fragments.fragment_d_introduction.types.itemselect.activitymanageflowcategories;

import java.io.Serializable;

/**
 * A flow category (oa/flow/categories).
 */
public class CategoriesBean implements Serializable {
    private int id;
    private String name;

    /** The "no category" choice. */
    public static CategoriesBean getNullCategoriesBean() {
        CategoriesBean bean = new CategoriesBean();
        bean.name = "无分类";
        return bean;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
