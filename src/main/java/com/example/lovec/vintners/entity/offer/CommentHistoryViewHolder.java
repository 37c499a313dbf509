/*
 * Caches the five views of one comment-history row, found by id once when the holder is made, so
 * binding code can reuse them without repeating the lookups.
 */
package com.example.lovec.vintners.entity.offer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.view.RatingBarView;

/**
 * A row of the comment history.
 */
public class CommentHistoryViewHolder extends RecyclerView.ViewHolder {
    public final TextView tv_title;
    public final TextView tv_shopName;
    public final ImageView iv_pimg;
    public final RatingBarView rv_rating;
    public final TextView tv_date;

    public CommentHistoryViewHolder(View itemView) {
        super(itemView);
        // Each cast assumes the layout gives that id the matching view type; a mismatch throws
        // ClassCastException, and a missing id leaves the field null.
        tv_title = (TextView) itemView.findViewById(R.id.comment_history_title);
        tv_shopName = (TextView) itemView.findViewById(R.id.comment_history_shopName);
        iv_pimg = (ImageView) itemView.findViewById(R.id.comment_history_img);
        rv_rating = (RatingBarView) itemView.findViewById(R.id.comment_history_rating);
        tv_date = (TextView) itemView.findViewById(R.id.comment_history_date);
    }
}
