/*
 * Rebuilds its rows from a comment list on each setDatas call and reports the index of a tapped
 * row to a listener.
 */
package com.velrivex.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrivex.json.circle.Postpulishitems;

import java.util.List;

/**
 * The comments under a post, one row each ("name: text" or "name 回复 name: text").
 */
public class CommentListView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener onItemClickListener;

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setDatas(List<Postpulishitems> datas) {
        // Old rows are removed first, so repeated calls never stack rows.
        removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            Postpulishitems item = datas.get(i);
            TextView row = new TextView(getContext());
            // A reply reads "A 回复 B: hi" and a plain comment reads "A: hi".
            row.setText(item.getAuthor() + (item.getTouser() == null ? "" : " 回复 " + item.getTouser().getUsername())
                    + ": " + item.getMessage());
            // A final copy of i, so each row's click reports its own index.
            final int position = i;
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while no listener is set; the listener may be set before or
                    // after the rows are built.
                    if (onItemClickListener != null) onItemClickListener.onItemClick(position);
                }
            });
            addView(row);
        }
        // An empty list hides the whole view, leaving no gap under the post.
        setVisibility(datas.isEmpty() ? GONE : VISIBLE);
    }
}
