package com.example.cloudlibrary.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.example.cloudlibrary.json.warehouse.WarehouseProductContent;
import com.example.cloudlibrary.viewHolder.TextItemHolder;

import java.util.ArrayList;

public class WarehouseListAdapter extends RecyclerView.Adapter<TextItemHolder> {
    ArrayList<WarehouseProductContent> content = new ArrayList<>();

    public WarehouseListAdapter(Activity activity, String type, String warehouse) {
    }

    public void setContent(ArrayList<WarehouseProductContent> content) {
        this.content = content;
        notifyDataSetChanged();
    }

    @Override
    public TextItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TextItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(TextItemHolder holder, int position) {
        WarehouseProductContent product = content.get(position);
        holder.name.setText(product.getGoods_name());
        holder.value.setText(product.getStock_num() + (product.getUnit() == null ? "" : product.getUnit()));
    }

    @Override
    public int getItemCount() {
        return content == null ? 0 : content.size();
    }
}
