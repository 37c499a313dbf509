package com.example.cloudlibrary.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.cloudlibrary.R;
import com.example.cloudlibrary.json.warehouse.WarehouseProductContent;

import java.util.ArrayList;

public class WarehouseListAdapter extends RecyclerView.Adapter<WarehouseListAdapter.Holder> {
    Activity activity;
    ArrayList<WarehouseProductContent> content = new ArrayList<>();

    public WarehouseListAdapter(Activity activity, String type, String warehouse) {
        this.activity = activity;
    }

    public void setContent(ArrayList<WarehouseProductContent> content) {
        this.content = content;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.cloud_text_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        WarehouseProductContent product = content.get(position);
        holder.name.setText(product.getGoods_name());
        holder.value.setText(product.getStock_num() + (product.getUnit() == null ? "" : product.getUnit()));
    }

    @Override
    public int getItemCount() {
        return content == null ? 0 : content.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView name, value;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.text_item_name);
            value = (TextView) itemView.findViewById(R.id.text_item_value);
        }
    }
}
