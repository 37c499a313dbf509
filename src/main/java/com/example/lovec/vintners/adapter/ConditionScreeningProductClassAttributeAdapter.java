/*
 * Lists product classes without highlighting, since chosen is not overridden. A tap sends the
 * item's id to screen.getProduct as a string.
 */
package com.example.lovec.vintners.adapter;


import com.example.lovec.vintners.entity.ConditionScreeningProductTypeAttribute;
import com.example.lovec.vintners.ui.quotation_system.ActivityConditionScreening;

import java.util.List;

/**
 * Product classes of the filter screen: a tap lists the products of that class.
 */
public class ConditionScreeningProductClassAttributeAdapter extends ConditionScreeningAttributeAdapter<ConditionScreeningProductTypeAttribute> {

    public ConditionScreeningProductClassAttributeAdapter(ActivityConditionScreening screen, List<ConditionScreeningProductTypeAttribute> list) {
        super(screen, list);
    }

    @Override
    protected String name(ConditionScreeningProductTypeAttribute item) {
        return item.getName();
    }

    @Override
    protected void onClick(int position) {
        // The id is turned into a string by concatenating it with ""; for example, 7 becomes "7".
        screen.getProduct("" + list.get(position).getId());
    }
}
