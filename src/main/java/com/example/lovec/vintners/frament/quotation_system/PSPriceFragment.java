/*
 * Price tab: a single list of the ranges from PriceLabel. Picking one stores a condition of type
 * 1.
 */
package com.example.lovec.vintners.frament.quotation_system;

import com.example.lovec.vintners.entity.quotation_system.PriceLabel;
import com.solnevan.entity.Cityinfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品价格: the price square's price ranges; a range's type is the condition's position.
 */
public class PSPriceFragment extends PSFilterFragment {
    final ArrayList<Cityinfo> prices = PriceLabel.getPrice();

    public static PSPriceFragment newInstance() {
        return new PSPriceFragment();
    }

    @Override
    void load() {
        List<String> rows = new ArrayList<>();
        for (Cityinfo price : prices) rows.add(price.getCity_name());
        show(0, rows);
    }

    @Override
    void onPick(int column, int position) {
        // The condition's position slot gets the range's own type, not the row index that was
        // tapped.
        choose(1, prices.get(position).getCity_name(), prices.get(position).getType());
    }
}
