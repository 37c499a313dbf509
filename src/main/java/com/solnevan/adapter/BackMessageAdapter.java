/*
 * RecyclerView adapter that shows ReplyresumelistContent entries. It inflates back_message_item
 * rows and lets each BackMessageItem fill its own row. The list only grows through setContent, so
 * a caller that reloads must call clearContent first.
 */
package com.solnevan.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.json.replyresumelist.ReplyresumelistContent;
import com.solnevan.entity.BackMessageItem;

import java.util.ArrayList;

public class BackMessageAdapter extends RecyclerView.Adapter<BackMessageItem> {
    ArrayList<ReplyresumelistContent> content = new ArrayList<>();

    /**
     * Empties the list and redraws at once, so the view stays blank until the next setContent.
     */
    public void clearContent() {
        content.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces, so passing the same page twice shows its entries twice.
     */
    public void setContent(ArrayList<ReplyresumelistContent> list) {
        content.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public BackMessageItem onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BackMessageItem(LayoutInflater.from(parent.getContext()).inflate(R.layout.back_message_item, parent, false));
    }

    @Override
    public void onBindViewHolder(BackMessageItem holder, int position) {
        holder.initData(content.get(position), holder.itemView.getContext());
    }

    @Override
    public int getItemCount() {
        return content.size();
    }
}
