package com.example.control_library;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class MyLayoutManager {
    /**
     * A list laid out in the given orientation (0 horizontal, 1 vertical).
     */
    public static RecyclerView.LayoutManager getLayoutManager(Context context, int orientation) {
        return new LinearLayoutManager(context, orientation, false);
    }

    /**
     * Type 2 is a horizontal list; any other type a vertical one.
     */
    public static RecyclerView.LayoutManager getLayoutManager(int type, Context context) {
        return getLayoutManager(context, type == 2 ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL);
    }

    /**
     * Type 3 is a grid of spanCount columns; other types as above.
     */
    public static RecyclerView.LayoutManager getLayoutManager(int type, Context context, int spanCount) {
        return type == 3 ? new GridLayoutManager(context, spanCount) : getLayoutManager(type, context);
    }
}
