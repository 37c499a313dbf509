/*
 * Holds items in its own list, which replaceAll empties, refills from the given list and then
 * announces to attached views; item ids are just positions.
 */
package com.zz.component;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseAdapter over a replaceable list of items.
 */
public abstract class SetBaseAdapter<T> extends BaseAdapter {
    private final List<T> items = new ArrayList<>();

    /**
     * Returns the live list, so changes made through it are not shown until the caller notifies
     * the adapter.
     */
    public List<T> getAllItem() {
        return items;
    }

    public void replaceAll(List<T> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
