/*
 * Shows ConditionScreeningProductNameAttribute items as selectable options and highlights those
 * whose getFt() is true. A tap asks the screen to select that position, then redraws every row so
 * the highlight follows the new flags.
 */
package com.example.lovec.vintners.adapter;


import com.example.lovec.vintners.entity.ConditionScreeningProductNameAttribute;
import com.example.lovec.vintners.ui.quotation_system.ActivityConditionScreening;

import java.util.List;

/**
 * Regions, price ranges or sort choices of the filter screen: a tap chooses one and marks it.
 */
public class ConditionScreeningPriceSortAttributeAdapter extends ConditionScreeningAttributeAdapter<ConditionScreeningProductNameAttribute> {

    public ConditionScreeningPriceSortAttributeAdapter(ActivityConditionScreening screen, List<ConditionScreeningProductNameAttribute> list) {
        super(screen, list);
    }

    @Override
    protected String name(ConditionScreeningProductNameAttribute item) {
        return item.getName();
    }

    @Override
    protected boolean chosen(ConditionScreeningProductNameAttribute item) {
        // getFt() drives the red highlight set in the base bind.
        return item.getFt();
    }

    @Override
    protected void onClick(int position) {
        screen.showSelect(position);
        // Redraws after showSelect so the colors reflect whatever flags the screen changed for
        // this tap.
        notifyDataSetChanged();
    }
}
