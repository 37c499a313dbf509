/*
 * Shows forum board types as a RecyclerView strip of names. Tapping a name opens that board's
 * thread list, passing the board's fid as a string and its name as the page title. replace swaps
 * in a new list and redraws every row. getItemCount reads list.size(), so the list must never be
 * null.
 */
package com.example.lovec.vintners.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.json.forum.ForumMenuTypes;
import com.example.lovec.vintners.ui.ActivityForumClassificationList_;

import java.util.List;

/**
 * The forum home's strip of board names.
 */
public class ForumTitleAdapter extends RecyclerView.Adapter<ForumTitleAdapter.ViewHolder> {

    private List<ForumMenuTypes> list;

    public ForumTitleAdapter(List<ForumMenuTypes> list) {
        this.list = list;
    }

    /**
     * Replaces the reference rather than copying it, and redraws all rows because no per-item
     * change is known.
     */
    public void replace(List<ForumMenuTypes> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.forumtitle_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ForumMenuTypes type = list.get(position);
        holder.name.setText(type.getName());
        // The listener captures this row's type, so it is set again on every bind to match
        // whatever entry the recycled holder now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fid becomes a string by concatenation, for example 12 becomes "12".
                ActivityForumClassificationList_.intent(v.getContext()).fid("" + type.getFid()).title(type.getName()).start();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the name view once per inflated row, so binding does not search the layout each time.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.forumtitleItemName);
        }
    }
}
