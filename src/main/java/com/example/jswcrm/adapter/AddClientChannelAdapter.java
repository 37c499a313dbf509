/*
 * RecyclerView adapter over its own copy of a ChannelContent list; each row's delete view removes
 * that entry from the copy, animates the removal and then passes the index to the registered
 * ChannelDelete. getArrayList exposes the live copy, so it reflects every deletion.
 */
package com.example.jswcrm.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.base_library.sql.ChannelContent;
import com.example.jswcrm.R;

import java.util.ArrayList;

/**
 * The channels chosen for a product or the company; each row can be taken out.
 */
public class AddClientChannelAdapter extends RecyclerView.Adapter<AddClientChannelAdapter.Holder> {
    Activity activity;
    ArrayList<ChannelContent> arrayList = new ArrayList<>();
    ChannelDelete channelDelete;

    public interface ChannelDelete {
        void delete(int position);
    }

    public AddClientChannelAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setChannelDelete(ChannelDelete channelDelete) {
        this.channelDelete = channelDelete;
    }

    public ArrayList<ChannelContent> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<ChannelContent> arrayList) {
        // Copied so deletions here never shrink the caller's list.
        this.arrayList = new ArrayList<>(arrayList);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.name.setText(arrayList.get(position).getName());
        holder.delete.setVisibility(View.VISIBLE);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current position instead of the bound one: after notifyItemRemoved the
                // rows below are not rebound, so their bound positions would be one too high. A
                // negative value means the row has no current position, such as while it is
                // leaving the list.
                int p = holder.getAdapterPosition();
                if (p < 0) return;
                arrayList.remove(p);
                notifyItemRemoved(p);
                // Runs after the removal, so the listener gets the old index of an entry already
                // gone: with [A, B, C], tapping B's delete leaves [A, C] and reports 1.
                if (channelDelete != null) channelDelete.delete(p);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView name, delete;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.channel_item_name);
            delete = (TextView) itemView.findViewById(R.id.channel_item_delete);
        }
    }
}
