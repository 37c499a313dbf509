/*
 * Shows products in a RecyclerView, one add_warehouse_item row each. The list starts null, and
 * setContentContent replaces it and redraws every row; each row's holder gets the activity and
 * binds its product through initData.
 */
package com.example.cloudlibrary.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.example.cloudlibrary.R;
import com.example.cloudlibrary.viewHolder.AddWarehouseHolder;
import com.example.jswcrm.json.product.ProductListContentContent;

import java.util.ArrayList;

/**
 * The products a new warehouse stocks.
 */
public class AddWarehouseAdapter extends RecyclerView.Adapter<AddWarehouseHolder> {
    Activity activity;
    ArrayList<ProductListContentContent> contentContent;

    public AddWarehouseAdapter(Activity activity) {
        this.activity = activity;
    }

    public ArrayList<ProductListContentContent> getContentContent() {
        return contentContent;
    }

    /**
     * Keeps the caller's list object itself, so getContentContent returns the same list the rows
     * show.
     */
    public void setContentContent(ArrayList<ProductListContentContent> contentContent) {
        this.contentContent = contentContent;
        notifyDataSetChanged();
    }

    @Override
    public AddWarehouseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddWarehouseHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.add_warehouse_item, parent, false), activity);
    }

    @Override
    public void onBindViewHolder(AddWarehouseHolder holder, int position) {
        holder.initData(contentContent.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows show before the first set.
        return contentContent == null ? 0 : contentContent.size();
    }
}
