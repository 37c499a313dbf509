/*
 * Shows product photos in a RecyclerView and adds one "add" cell after them. The extra cell is not
 * in the list, so the count is always the list size plus one. Taps go to the activity along with
 * the cell's current position.
 */
package com.example.lovec.vintners.adapter.offer;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.offer.AddProductType;
import com.example.lovec.vintners.ui.quotation_system.ActivityAddProductType;
import com.jph.takephoto.model.TImage;

import java.util.List;

/**
 * The product photo cells: the list's photos, a tap removing one, then the "add" cell, which the list does not hold.
 */
public class AddProductTypeAdapter extends RecyclerView.Adapter<AddProductType> {
    private final List<TImage> list;
    private final ActivityAddProductType activity;
    /**
     * Stands in for the "add" cell, which the list does not hold.
     */
    private final TImage add = new TImage(null);

    public AddProductTypeAdapter(List<TImage> list, ActivityAddProductType activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public AddProductType onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddProductType(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_product_type, parent, false));
    }

    @Override
    public void onBindViewHolder(final AddProductType holder, int position) {
        final TImage item = position < list.size() ? list.get(position) : add;
        holder.initViewData(item, activity);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is passed on only when the item has a compress path. getAdapterPosition
                // is read at tap time rather than the bound position, so the index stays right
                // after items above it are removed.
                if (item.getCompressPath() != null) activity.addProduct(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size() + 1;
    }
}
