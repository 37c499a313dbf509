package com.example.cloudlibrary.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.example.cloudlibrary.json.orderWaitGoods.OrderWaitGoodsContent;
import com.example.cloudlibrary.viewHolder.TextItemHolder;

import java.util.ArrayList;

public class OrderWaitGoodsAdapter extends RecyclerView.Adapter<TextItemHolder> {
    ArrayList<OrderWaitGoodsContent> contents = new ArrayList<>();

    public OrderWaitGoodsAdapter(Activity activity, String warehouse) {
    }

    public void clear() {
        contents.clear();
        notifyDataSetChanged();
    }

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
        OrderWaitGoodsContent content = contents.get(position);
        holder.name.setText(content.getOrder_code() + " " + content.getGoods_name());
        holder.value.setText(String.valueOf(content.getNum()));
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }
}
