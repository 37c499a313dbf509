/*
 * Lists forum threads in a RecyclerView, showing subject, board name, author, reply count and view
 * count. A tap marks the thread as read on its list entry and redraws that row so that bind greys
 * the subject. It then opens the thread page, passing subject, replies, tid and views as strings.
 * The read mark lives only on the entries of the list passed in, so it lasts as long as the caller
 * keeps that list.
 */
package com.example.lovec.vintners.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.json.forum.ForumListContenListSelect;
import com.example.lovec.vintners.ui.ActivityForumDetailed_;

import java.util.List;

/**
 * Thread rows: subject, board, author, replies and views; opened threads are greyed.
 */
public class FragmentMainForumAdapter extends RecyclerView.Adapter<FragmentMainForumAdapter.ViewHolder> {

    Context context;
    List<ForumListContenListSelect> list;

    public FragmentMainForumAdapter(Context context, List<ForumListContenListSelect> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.fragmentmainforum_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The entry is final because the click listener below closes over it.
        final ForumListContenListSelect select = list.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before notifyItemChanged so that the rebind reads the new value.
                select.setFt(true);
                // The position is read at click time rather than the bound position, because the
                // row may have moved since it was bound.
                notifyItemChanged(holder.getAdapterPosition());
                ActivityForumDetailed_.intent(context).fname(select.getSubject()).replies("" + select.getReplies())
                        .tid("" + select.getTid()).views("" + select.getViews()).start();
            }
        });
        holder.subject.setText(select.getSubject());
        // Read threads get grey (153, 153, 153) and unread ones black. Both branches set a colour
        // because the holder may come from a row that was read.
        holder.subject.setTextColor(select.isFt() ? Color.rgb(153, 153, 153) : Color.rgb(0, 0, 0));
        holder.fname.setText(select.getFname());
        holder.author.setText(select.getAuthor());
        // Counts go through String.valueOf so they show as text whatever numeric type the getters
        // return.
        holder.replies.setText(String.valueOf(select.getReplies()));
        holder.views.setText(String.valueOf(select.getViews()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the five text views, looked up once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView subject;
        TextView fname;
        TextView author;
        TextView replies;
        TextView views;

        ViewHolder(View itemView) {
            super(itemView);
            subject = (TextView) itemView.findViewById(R.id.mainforumItemSubject);
            fname = (TextView) itemView.findViewById(R.id.mainforumItemFname);
            author = (TextView) itemView.findViewById(R.id.mainforumItemAuthor);
            replies = (TextView) itemView.findViewById(R.id.mainforumItemReplies);
            views = (TextView) itemView.findViewById(R.id.mainforumItemViews);
        }
    }
}
