package com.example.cloudlibrary.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.cloudlibrary.R;
import com.example.cloudlibrary.json.orderWaitGoods.OrderWaitGoodsContent;

import java.util.ArrayList;

public class OrderWaitGoodsAdapter extends RecyclerView.Adapter<OrderWaitGoodsAdapter.Holder> {
    Activity activity;
    ArrayList<OrderWaitGoodsContent> contents = new ArrayList<>();

    public OrderWaitGoodsAdapter(Activity activity, String warehouse) {
        this.activity = activity;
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
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.cloud_text_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        OrderWaitGoodsContent content = contents.get(position);
        holder.name.setText(content.getOrder_code() + " " + content.getGoods_name());
        holder.value.setText(String.valueOf(content.getNum()));
    }

    @Override
    public int getItemCount() {
        return contents.size();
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
