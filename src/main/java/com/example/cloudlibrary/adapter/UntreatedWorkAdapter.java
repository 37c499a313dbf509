/*
 * Lists untreated items as rows of title, with the creation date as the value, and no tap
 * handling. setUntreateds swaps in a list and redraws it, and getUntreateds returns the held list
 * itself.
 */
package com.example.cloudlibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.example.cloudlibrary.json.activities.UntreatedContentContent;
import com.example.cloudlibrary.viewHolder.TextItemHolder;

import java.util.ArrayList;

public class UntreatedWorkAdapter extends RecyclerView.Adapter<TextItemHolder> {
    ArrayList<UntreatedContentContent> untreateds = new ArrayList<>();

    /**
     * Both arguments are ignored, and the adapter keeps nothing from them.
     */
    public UntreatedWorkAdapter(Context context, int type) {
    }

    public ArrayList<UntreatedContentContent> getUntreateds() {
        return untreateds;
    }

    /**
     * A null list would make getItemCount throw on the next layout.
     */
    public void setUntreateds(ArrayList<UntreatedContentContent> untreateds) {
        this.untreateds = untreateds;
        notifyDataSetChanged();
    }

    @Override
    public TextItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TextItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(TextItemHolder holder, int position) {
        UntreatedContentContent item = untreateds.get(position);
        holder.name.setText(item.getTitle());
        holder.value.setText(item.getCreatedDate());
    }

    @Override
    public int getItemCount() {
        return untreateds.size();
    }
}
