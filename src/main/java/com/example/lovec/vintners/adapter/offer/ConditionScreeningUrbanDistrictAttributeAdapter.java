/*
 * Fills the shared filter-screen adapter with district rows. Each row shows its name, counts as
 * chosen when its ft flag is set, and on a tap hands its position to the screen's
 * showUrbanDistrict.
 */
package com.example.lovec.vintners.adapter.offer;

import com.example.lovec.vintners.adapter.ConditionScreeningAttributeAdapter;
import com.example.lovec.vintners.entity.ConditionScreeningProductNameAttribute;
import com.example.lovec.vintners.ui.quotation_system.ActivityConditionScreening;

import java.util.List;

/**
 * Districts of a province on the filter screen: a tap chooses one.
 */
public class ConditionScreeningUrbanDistrictAttributeAdapter extends ConditionScreeningAttributeAdapter<ConditionScreeningProductNameAttribute> {

    public ConditionScreeningUrbanDistrictAttributeAdapter(ActivityConditionScreening screen, List<ConditionScreeningProductNameAttribute> list) {
        super(screen, list);
    }

    @Override
    protected String name(ConditionScreeningProductNameAttribute item) {
        return item.getName();
    }

    @Override
    protected boolean chosen(ConditionScreeningProductNameAttribute item) {
        return item.getFt();
    }

    @Override
    protected void onClick(int position) {
        // screen is the activity stored by the superclass constructor.
        screen.showUrbanDistrict(position);
    }
}
