/*
 * Lists warehouse products as goods name with stock count and unit. The type given at construction
 * decides what a tap does. For type "product_out" a tap calls scanOut on the hosting
 * WarehouseListActivity. For any other type it opens ProductStockDetailsActivity with the
 * warehouse, goods code and channel. setContent swaps the list, and the list may be null.
 */
package com.example.cloudlibrary.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.example.cloudlibrary.json.warehouse.WarehouseProductContent;
import com.example.cloudlibrary.ui.ProductStockDetailsActivity;
import com.example.cloudlibrary.ui.WarehouseListActivity;
import com.example.cloudlibrary.viewHolder.TextItemHolder;

import java.util.ArrayList;

public class WarehouseListAdapter extends RecyclerView.Adapter<TextItemHolder> {
    ArrayList<WarehouseProductContent> content = new ArrayList<>();
    Activity activity;
    String warehouse, type;

    public WarehouseListAdapter(Activity activity, String type, String warehouse) {
        this.activity = activity;
        this.type = type;
        this.warehouse = warehouse;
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
        final WarehouseProductContent product = content.get(position);
        holder.name.setText(product.getGoods_name());
        // A stock of 12 with unit "pcs" shows "12pcs". A null unit shows just "12".
        holder.value.setText(product.getStock_num() + (product.getUnit() == null ? "" : product.getUnit()));
        // 库存详情: the dashboard's list is made before its warehouse is known, so its rows name their own
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This branch casts the activity, so "product_out" works only when a
                // WarehouseListActivity built the adapter. With any other activity, the cast
                // throws.
                if ("product_out".equals(type))
                    ((WarehouseListActivity) activity).scanOut();
                else activity.startActivity(new Intent(activity, ProductStockDetailsActivity.class)
                        .putExtra("warehouse", TextUtils.isEmpty(warehouse) ? product.getWarehouse() : warehouse)
                        .putExtra("goods_code", product.getGoods_code()).putExtra("channel", product.getChannel()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return content == null ? 0 : content.size();
    }
}
