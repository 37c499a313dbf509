/*
 * A one-row section made of an empty view with a fixed height, which adds blank vertical space in
 * a list.
 */
package com.frame.adapers;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * A blank spacer row, height in dp.
 */
public class AdapterEmpty extends ItemRecycleAdapter {

    private final int height;

    public AdapterEmpty(Activity context, int height) {
        super(context);
        // Converts dp to pixels, rounding to the nearest pixel: 10 dp at density 2.75 gives 27.5 +
        // 0.5, which truncates to 28 px.
        this.height = (int) (height * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public View getView(ViewGroup parent) {
        View view = new View(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }
}
