/*
 * Wraps one row view and caches each child it looks up by id in a sparse array, so later lookups
 * on the same recycled row skip findViewById. The setters return the helper, so calls can be
 * chained.
 */
package com.zz.component.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Finds (once) and fills the views of one adapter row.
 */
public class BaseAdapterHelper {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public BaseAdapterHelper(View convertView) {
        this.convertView = convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong view type fails with ClassCastException at the
        // caller. An id that is not found is stored as null and searched again on the next call.
        return (T) view;
    }

    public BaseAdapterHelper setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BaseAdapterHelper setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
