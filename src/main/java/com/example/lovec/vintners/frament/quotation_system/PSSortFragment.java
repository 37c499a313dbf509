package com.example.lovec.vintners.frament.quotation_system;

import com.example.lovec.vintners.entity.Condition;

import java.util.Arrays;
import java.util.List;

/**
 * 排序: the two orders of the price square, newest first or cheapest first.
 */
public class PSSortFragment extends PSFilterFragment {
    public static final List<String> SORTS = Arrays.asList("最新发布", "价格最低");

    /** The order the price square's lists request for the chosen sort (type 3): cheapest first, else newest first. */
    public static String sortby(List<Condition> conditions) {
        for (Condition condition : conditions)
            if (condition.getType() == 3 && condition.getPosition() == 1) return "price:1";
        return "timestamp:-1";
    }

    public static PSSortFragment newInstance() {
        return new PSSortFragment();
    }

    @Override
    void load() {
        show(0, SORTS);
    }

    @Override
    void onPick(int column, int position) {
        choose(3, SORTS.get(position), position);
    }
}
