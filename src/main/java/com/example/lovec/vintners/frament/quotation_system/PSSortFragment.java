package com.example.lovec.vintners.frament.quotation_system;

import java.util.Arrays;
import java.util.List;

/**
 * 排序: the two orders of the price square, newest first or cheapest first.
 */
public class PSSortFragment extends PSFilterFragment {
    public static final List<String> SORTS = Arrays.asList("最新发布", "价格最低");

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
