/*
 * RecyclerView version of the job list. Rows use ability_item and are filled by
 * JobItemAdapter.bind, and a tap opens JobDetailActivity with the tapped Content. Data accumulates
 * through setList until clean is called.
 */
package com.solnevan.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.lovec.vintners.R;
import com.solnevan.entity.Content;
import com.solnevan.ui.JobDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class JobItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<Content> list = new ArrayList<>();

    public void clean() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to the existing items; call clean first to replace them.
     */
    public void setList(List<Content> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An empty anonymous ViewHolder is enough because bind looks up the views on itemView
        // every time.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ability_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Content job = list.get(position);
        JobItemAdapter.bind(holder.itemView.getContext(), holder.itemView, job);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), JobDetailActivity.class);
                // The Content goes into the Intent under the key "value", which works because
                // Content is Serializable.
                intent.putExtra("value", job);
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
