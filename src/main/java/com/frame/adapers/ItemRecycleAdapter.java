/*
 * Base for a section that always has exactly one row, built by the subclass's getView. Binding
 * does nothing, so the view's content must be set when it is created. A view without layout params
 * is given match-parent width and wrap-content height, so it fills the RecyclerView's width.
 */
package com.frame.adapers;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * A section of exactly one row, the view getView returns; a root without layout params fills the
 * width.
 */
public abstract class ItemRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Activity context;

    public ItemRecycleAdapter(Activity context) {
        this.context = context;
    }

    public abstract View getView(ViewGroup parent);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getView(parent);
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // An anonymous subclass is used because ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
