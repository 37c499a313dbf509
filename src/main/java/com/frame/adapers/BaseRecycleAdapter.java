/*
 * Generic RecyclerView adapter with one layout for every row, holding a list of beans and an
 * optional selection. Rows are inflated from layoutId and passed to createHolder. onBindViewHolder
 * tags each row's view with its bean and sends clicks through onClick to itemClick. itemClick
 * updates the selected list according to selectMode and redraws. Subclasses draw each row in
 * setContent and can call isSelcted to show its state.
 */
package com.frame.adapers;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * One layout per row, bound by setContent. A row click reaches itemClick with the row's bean;
 * with select mode 1 it selects that bean alone, with mode 2 it toggles it, up to maxSelect
 * beans when maxSelect is above 0.
 */
public abstract class BaseRecycleAdapter<H, X extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<X> implements View.OnClickListener {

    protected Activity activity;
    private final int layoutId;
    protected ArrayList<H> dates = new ArrayList<>();
    protected ArrayList<H> selected = new ArrayList<>();
    /**
     * 0 (the default) means no selection, 1 means single selection and 2 means multiple selection.
     * Any other value behaves like 0.
     */
    private int selectMode;
    /**
     * A value of 0 or less means there is no limit in mode 2.
     */
    protected int maxSelect;

    public BaseRecycleAdapter(Activity activity, int layoutId) {
        this.activity = activity;
        this.layoutId = layoutId;
    }

    protected abstract void setContent(X holder, H bean, int position);

    protected abstract X createHolder(View inflate, int type);

    @Override
    public X onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(LayoutInflater.from(activity).inflate(layoutId, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(X holder, int position) {
        H bean = dates.get(position);
        // The tag carries the bean to onClick, so the click handler needs no position lookup.
        holder.itemView.setTag(bean);
        holder.itemView.setOnClickListener(this);
        setContent(holder, bean, position);
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    @Override
    public void onClick(View v) {
        // The cast holds because the tag is always the bean that onBindViewHolder set.
        itemClick((H) v.getTag());
    }

    protected void itemClick(H bean) {
        if (selectMode == 1) {
            // Single mode replaces the whole selection, so clicking the selected bean again keeps
            // it selected.
            selected.clear();
            selected.add(bean);
        } else if (selectMode == 2) {
            if (isSelcted(bean)) {
                selected.remove(bean);
            } else if (maxSelect > 0 && selected.size() >= maxSelect) {
                selectsLimited();
                return;
            } else {
                selected.add(bean);
            }
        } else {
            return;
        }
        // Every row is redrawn because the positions of the old and new selected rows are not
        // tracked.
        notifyDataSetChanged();
    }

    protected boolean isSelcted(H bean) {
        // Uses equals, so beans with equal content count as the same selection.
        return selected.contains(bean);
    }

    /**
     * Called when a multi-select click would go past maxSelect; the click is dropped.
     */
    protected void selectsLimited() {
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    public void setMaxSelect(int maxSelect) {
        this.maxSelect = maxSelect;
    }

    public ArrayList<H> getSelected() {
        // Returns the live list, so changes made to it affect the adapter without a redraw.
        return selected;
    }

    public ArrayList<H> getDates() {
        return dates;
    }

    /**
     * A null list simply empties the adapter.
     */
    public void replace(List<H> list) {
        dates.clear();
        if (list != null) {
            dates.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void add(H bean) {
        dates.add(bean);
        notifyDataSetChanged();
    }

    public void add(List<H> list) {
        // Unlike replace, this one throws if the list is null, because addAll needs a collection.
        dates.addAll(list);
        notifyDataSetChanged();
    }

    public void remove(H bean) {
        // Removing a bean also drops it from the selection, so a removed bean no longer counts as
        // selected.
        dates.remove(bean);
        selected.remove(bean);
        notifyDataSetChanged();
    }
}
