/*
 * RecyclerView adapter for RcInfo entries, shown in the ability_item layout and filled by RCsItem.
 * Items accumulate through setList until clear is called.
 */
package com.solnevan.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.example.lovec.vintners.R;
import com.solnevan.entity.RCsItem;
import com.solnevan.entity.RcInfo;

import java.util.ArrayList;
import java.util.List;

public class RCsAdapter extends RecyclerView.Adapter<RCsItem> {
    List<RcInfo> list = new ArrayList<>();

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends, so calling this once per loaded page builds a longer list.
     */
    public void setList(List<RcInfo> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the number of held items, the same value as getItemCount.
     */
    public int getList() {
        return list.size();
    }

    @Override
    public RCsItem onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RCsItem(LayoutInflater.from(parent.getContext()).inflate(R.layout.ability_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RCsItem holder, int position) {
        holder.initData(list.get(position), holder.itemView.getContext());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
