/*
 * Lists products by name, one row per ProductListContentContent, with no tap handling.
 * getContentContents hands out the held list itself, so callers read the same products the rows
 * show. A list passed to setContentContents is kept as given, and every row is redrawn.
 */
package com.example.cloudlibrary.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.cloudlibrary.R;
import com.example.jswcrm.json.product.ProductListContentContent;

import java.util.ArrayList;

/**
 * The products a new sales target counts.
 */
public class SalesTargetSettingAdapter extends RecyclerView.Adapter<SalesTargetSettingAdapter.Holder> {
    Activity activity;
    ArrayList<ProductListContentContent> contentContents = new ArrayList<>();

    public SalesTargetSettingAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the live list, not a copy. Adding to it changes the rows only after a notify call.
     */
    public ArrayList<ProductListContentContent> getContentContents() {
        return contentContents;
    }

    public void setContentContents(ArrayList<ProductListContentContent> contentContents) {
        this.contentContents = contentContents;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sales_target_setting_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.name.setText(contentContents.get(position).getProductName());
    }

    @Override
    public int getItemCount() {
        return contentContents.size();
    }

    /**
     * Caches the product_name view so that binding does not look it up again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        TextView name;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.product_name);
        }
    }
}
