/*
 * Shows product type tabs as text cells in a RecyclerView. The tab whose select flag is set is
 * drawn red and the others dark grey. A tap reports the tab's current position to the listener.
 */
package com.example.lovec.vintners.adapter.offer;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.offer.ProductNameContents;

import java.util.List;

/**
 * The product type tabs of the product library; the selected one in red.
 */
public class OfferSortTitleAdapter extends RecyclerView.Adapter<OfferSortTitleAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    private final List<ProductNameContents> list;
    /**
     * Invoked without a null check, so a non-null listener is required.
     */
    private final OnItemClickListener listener;

    public OfferSortTitleAdapter(List<ProductNameContents> list, OnItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the rating-tag layout, whose root view is a TextView, as the Holder cast expects.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ProductNameContents item = list.get(position);
        holder.text.setText(item.getName());
        // The colour follows the item's select flag on each bind. To move the highlight, change
        // the flags and notify the adapter.
        holder.text.setTextColor(item.getSelect() ? Color.rgb(204, 0, 0) : Color.rgb(51, 51, 51));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time, so the index matches the current data
                // even after rows move.
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View itemView) {
            super(itemView);
            text = (TextView) itemView;
        }
    }
}
