/*
 * RecyclerView adapter for BespeakInterviewsContent entries. Each entry is drawn with the
 * interviews_item layout by an InterviewsItem holder, which also receives the Activity and the row
 * position.
 */
package com.solnevan.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.example.lovec.vintners.R;
import com.solnevan.entity.BespeakInterviewsContent;
import com.solnevan.entity.InterviewsItem;

import java.util.ArrayList;
import java.util.List;

public class InterviewsAdapter extends RecyclerView.Adapter<InterviewsItem> {
    Activity activity;
    List<BespeakInterviewsContent> list = new ArrayList<>();

    public InterviewsAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the whole list on each call. A null argument empties the adapter instead of
     * failing.
     */
    public void addList(List<BespeakInterviewsContent> list) {
        this.list.clear();
        if (list != null) {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public InterviewsItem onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InterviewsItem(LayoutInflater.from(activity).inflate(R.layout.interviews_item, parent, false), activity);
    }

    @Override
    public void onBindViewHolder(InterviewsItem holder, int position) {
        // Binding passes the holder the entry, the Activity given to the constructor, and the
        // row's index.
        holder.initData(list.get(position), activity, position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
