/*
 * Base RecyclerView adapter for the condition-screening lists. Each subclass supplies a row's
 * label through name, may highlight rows through chosen, and reacts to a tap through onClick,
 * usually by calling back into ActivityConditionScreening. Rows use item_condition_screening, with
 * text in red (204, 0, 0) when chosen and dark grey (51, 51, 51) otherwise.
 */
package com.example.lovec.vintners.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.ui.quotation_system.ActivityConditionScreening;

import java.util.List;

/**
 * A list of the filter screen: one name a row, the chosen row in red; a tap goes back to the screen.
 */
public abstract class ConditionScreeningAttributeAdapter<T> extends RecyclerView.Adapter<ConditionScreeningAttributeAdapter.Holder> {
    protected final ActivityConditionScreening screen;
    /**
     * Held by reference, so changes the screen makes to this list appear once the adapter is
     * notified.
     */
    protected final List<T> list;

    protected ConditionScreeningAttributeAdapter(ActivityConditionScreening screen, List<T> list) {
        this.screen = screen;
        this.list = list;
    }

    protected abstract String name(T item);

    /**
     * By default no row is highlighted.
     */
    protected boolean chosen(T item) {
        return false;
    }

    protected abstract void onClick(int position);

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_condition_screening, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        T item = list.get(position);
        holder.name.setText(name(item));
        // Both colors are set on every bind, so a recycled row never keeps the red of an earlier
        // item.
        holder.name.setTextColor(chosen(item) ? Color.rgb(204, 0, 0) : Color.rgb(51, 51, 51));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than at bind time, so a row that has
                // moved reports its current index. It is RecyclerView.NO_POSITION (-1) while the
                // row has no adapter position.
                ConditionScreeningAttributeAdapter.this.onClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.condition_item_name);
        }
    }
}
