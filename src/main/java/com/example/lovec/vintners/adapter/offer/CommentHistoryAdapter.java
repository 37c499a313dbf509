/*
 * Binds a list of CommentHistory entries into RecyclerView rows that show a product title, company
 * name, card image, star rating and creation time. The adapter keeps the caller's list and changes
 * it in place through replace, add and removeItem. A tap on any row hands that entry back to the
 * owning CommentHistoryActivity through commentDetails.
 */
package com.example.lovec.vintners.adapter.offer;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.offer.CommentHistoryViewHolder;
import com.example.lovec.vintners.entity.quotation_system.CommentHistory;
import com.example.lovec.vintners.ui.quotation_system.CommentHistoryActivity;

import java.util.List;

public class CommentHistoryAdapter extends RecyclerView.Adapter {
    private static final String LEAST_CALL = "leastCall";

    private List<CommentHistory> mList;
    private CommentHistoryActivity mContext;

    /**
     * The list is stored as given, so replace, add and removeItem also change the list the caller
     * passed in.
     */
    public CommentHistoryAdapter(CommentHistoryActivity context, List<CommentHistory> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentHistoryViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.comment_history_itme, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentHistoryViewHolder commentHistoryViewHolder = (CommentHistoryViewHolder) holder;
        final CommentHistory comment = mList.get(position);
        commentHistoryViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.commentDetails(comment);
            }
        });
        // Rows are recycled, so the title, shop name and image are reset first; otherwise a row
        // whose record or auth is null would keep the previous entry's text and picture.
        commentHistoryViewHolder.tv_title.setText("");
        commentHistoryViewHolder.tv_shopName.setText("");
        Glide.clear(commentHistoryViewHolder.iv_pimg);
        commentHistoryViewHolder.iv_pimg.setImageResource(R.mipmap.morentupian);
        if (null != comment.getRecord()) {
            commentHistoryViewHolder.tv_title.setText(null == comment.getRecord().getProductName() ? "" : comment.getRecord().getProductName());
            if (null != comment.getRecord().getAuth()) {
                commentHistoryViewHolder.tv_shopName.setText(null == comment.getRecord().getAuth().getCompanyName() ? "" : comment.getRecord().getAuth().getCompanyName());
                // A null card path becomes an empty string, and the default picture serves as both
                // the placeholder and the error image.
                Glide.with(mContext).load(null == comment.getRecord().getAuth().getCardPath() ? "" :
                        comment.getRecord().getAuth().getCardPath()).error(R.mipmap.morentupian).placeholder(R.mipmap.morentupian).diskCacheStrategy(DiskCacheStrategy.RESULT).into(commentHistoryViewHolder.iv_pimg);
            }
        }

        commentHistoryViewHolder.rv_rating.setStar(comment.getStar());
        // A null creation time is shown as a single space.
        commentHistoryViewHolder.tv_date.setText(null == comment.getCreateTime() ? " " : comment.getCreateTime());
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        if (mList != null) {
            return mList.size();
        } else {
            return 0;
        }
    }

    public void replace(List list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Removes index position minus one, so passing 3 drops the third entry at index 2, then
     * redraws all rows.
     */
    public void removeItem(int position) {
        mList.remove(position - 1);
        notifyDataSetChanged();
    }

    /**
     * Only the new range is announced, starting at the old size: with 10 entries and 5 appended,
     * positions 10 to 14 are inserted and the existing rows are not rebound.
     */
    public void add(List list) {
        int start = mList.size();
        mList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }
}
