/*
 * Lists product types without highlighting, since chosen is not overridden. A tap passes the row's
 * position to screen.showProductClass.
 */
package com.example.lovec.vintners.adapter;


import com.example.lovec.vintners.entity.ConditionScreeningProductTypeAttribute;
import com.example.lovec.vintners.ui.quotation_system.ActivityConditionScreening;

import java.util.List;

/**
 * Product types of the filter screen: a tap opens the classes of that type.
 */
public class ConditionScreeningProductTypeAttributeAdapter extends ConditionScreeningAttributeAdapter<ConditionScreeningProductTypeAttribute> {

    public ConditionScreeningProductTypeAttributeAdapter(ActivityConditionScreening screen, List<ConditionScreeningProductTypeAttribute> list) {
        super(screen, list);
    }

    @Override
    protected String name(ConditionScreeningProductTypeAttribute item) {
        return item.getName();
    }

    @Override
    protected void onClick(int position) {
        // The screen receives the row index, not an item id, so it must read the same list order
        // this adapter shows.
        screen.showProductClass(position);
    }
}
