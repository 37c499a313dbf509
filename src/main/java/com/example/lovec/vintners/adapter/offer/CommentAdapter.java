/*
 * Shows rating tags as plain text cells in a RecyclerView. Picked tags are drawn in red and the
 * rest in grey. A tap passes the view and the tag's current position to the listener given at
 * construction.
 */
package com.example.lovec.vintners.adapter.offer;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.offer.OfferComment;

import java.util.List;

/**
 * The rating tags; picked ones in red, a tap reports the row.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.Holder> {

    public interface MyClickListener {
        void onItemClick(View view, int postion);
    }

    private final Context context;
    private final List<OfferComment> list;
    /**
     * Called with no null check, so the constructor must receive a non-null listener.
     */
    private final MyClickListener listener;

    public CommentAdapter(Context context, List<OfferComment> list, MyClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_comment_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        OfferComment item = list.get(position);
        holder.text.setText(item.getText());
        // Reads ft on every bind, so after the caller flips a tag's flag and notifies, the colour
        // follows.
        holder.text.setTextColor(item.getFt() ? Color.rgb(204, 0, 0) : Color.rgb(102, 102, 102));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position at tap time, not the bound one, so it stays right if rows
                // move.
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View itemView) {
            super(itemView);
            // The inflated layout's root must itself be a TextView, or this cast throws.
            text = (TextView) itemView;
        }
    }
}
