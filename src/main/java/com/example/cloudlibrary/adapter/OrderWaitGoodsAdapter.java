/*
 * Shows pending orders as rows of order code plus goods name, with the quantity as the value, and
 * opens ConsigneeActivity when a row is tapped. setOrderWaitGoodsContents swaps in a whole list
 * and clear empties it, and each one redraws every row. The warehouse fixed at construction goes
 * into every launched intent, next to the row's order, buyer and seller uuids.
 */
package com.example.cloudlibrary.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.example.cloudlibrary.json.orderWaitGoods.OrderWaitGoodsContent;
import com.example.cloudlibrary.ui.ConsigneeActivity;
import com.example.cloudlibrary.viewHolder.TextItemHolder;

import java.util.ArrayList;

public class OrderWaitGoodsAdapter extends RecyclerView.Adapter<TextItemHolder> {
    ArrayList<OrderWaitGoodsContent> contents = new ArrayList<>();
    Activity activity;
    String warehouse;

    public OrderWaitGoodsAdapter(Activity activity, String warehouse) {
        this.activity = activity;
        this.warehouse = warehouse;
    }

    public void clear() {
        contents.clear();
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself, not a copy, so a later clear() empties that list too. It
     * must not be null, since getItemCount calls size on it.
     */
    public void setOrderWaitGoodsContents(ArrayList<OrderWaitGoodsContent> contents) {
        this.contents = contents;
        notifyDataSetChanged();
    }

    @Override
    public TextItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TextItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(TextItemHolder holder, int position) {
        // Final so that the click listener below captures this row's item.
        final OrderWaitGoodsContent content = contents.get(position);
        holder.name.setText(content.getOrder_code() + " " + content.getGoods_name());
        holder.value.setText(String.valueOf(content.getNum()));
        // 发货
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, ConsigneeActivity.class).putExtra("order", content.getOrder_uuid())
                        .putExtra("warehouse", warehouse).putExtra("buyer_uuid", content.getBuyer_uuid()).putExtra("seller_uuid", content.getSeller_uuid()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }
}
