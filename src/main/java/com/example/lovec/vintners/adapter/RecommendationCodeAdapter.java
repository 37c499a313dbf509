/*
 * Shows recommended user groups in a RecyclerView. Each row has the group name and member count,
 * and an expanded group also lists its members' usernames below. Expansion is read from the
 * group's isFt flag, which this adapter never changes. The click listener passed in must therefore
 * toggle the flag and notify the adapter for a row to open or close.
 */
package com.example.lovec.vintners.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.ForumCircleGroup;
import com.example.lovec.vintners.entity.ForumCircleUser;

import java.util.List;

/**
 * 推荐的用户：每组一行，点击展开成员
 */
public class RecommendationCodeAdapter extends RecyclerView.Adapter<RecommendationCodeAdapter.ViewHolder> {

    private final Context context;
    private final List<ForumCircleGroup> groupList;
    /**
     * Receives the tapped view and its current adapter position.
     */
    private final MyClickListener myClickListener;

    public interface MyClickListener {
        void onItemClick(View view, int position);
    }

    public RecommendationCodeAdapter(Context context, List<ForumCircleGroup> groupList, MyClickListener myClickListener) {
        this.context = context;
        this.groupList = groupList;
        this.myClickListener = myClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recommendation_code, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ForumCircleGroup group = groupList.get(position);
        holder.name.setText(group.getName());
        // String.valueOf turns the count into text.
        holder.number.setText(String.valueOf(group.getNumber()));
        // Member views are cleared first because a recycled row may still hold another group's
        // names.
        holder.users.removeAllViews();
        if (group.isFt()) {
            // Builds one plain TextView per member on every bind; an expanded group must have a
            // non-null user list.
            for (ForumCircleUser user : group.getUsers()) {
                TextView tv = new TextView(context);
                tv.setText(user.getUsername());
                holder.users.addView(tv);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time so it still matches the row after items move.
                myClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return groupList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView number;
        LinearLayout users;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.recommendation_group_name);
            number = (TextView) itemView.findViewById(R.id.recommendation_group_number);
            users = (LinearLayout) itemView.findViewById(R.id.recommendation_group_users);
        }
    }
}
