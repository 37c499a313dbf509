/*
 * Shows TopicsTitle entries in rows that are each a quarter of the given width. A tap marks only
 * that entry as selected and redraws the list. getFid scans the list for the selected entry.
 */
package com.velrivex.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.lovec.vintners.R;
import com.velrivex.bean.TopicsTitle;

import java.util.ArrayList;

/**
 * The columns a post can go to, in a row; one is chosen, and getFid gives its fid.
 */
public class CircleReleaseAdapter extends RecyclerView.Adapter<CircleReleaseAdapter.ViewHolder> {
    /**
     * Full width in pixels; each row is width / 4 wide, so 1080 gives 270.
     */
    private final int width;
    private ArrayList<TopicsTitle> arrayList = new ArrayList<>();

    public interface OnlickItem {
        void myOnClickItme(int position);
    }

    public CircleReleaseAdapter(int width) {
        this.width = width;
    }

    public void setArrayList(ArrayList<TopicsTitle> arrayList) {
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    /**
     * Returns the fid of the first entry whose select is TRUE. A null select counts as unselected,
     * and with nothing selected the result is null.
     */
    public String getFid() {
        for (TopicsTitle title : arrayList) {
            if (Boolean.TRUE.equals(title.getSelect())) return title.getFid();
        }
        return null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popup_menu, parent, false);
        // Overrides the inflated layout's width so that four rows fill the given width.
        view.getLayoutParams().width = width / 4;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        TopicsTitle item = arrayList.get(position);
        holder.title.setText(item.getTitle());
        // Boolean.TRUE.equals is used because select may be null, which is shown as unselected.
        holder.title.setTextColor(Boolean.TRUE.equals(item.getSelect()) ? Color.RED : Color.DKGRAY);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < arrayList.size(); i++) {
                    // Every other entry is set to false, which turns null selects into false; the
                    // clicked position is read again on each pass of the loop.
                    arrayList.get(i).setSelect(i == holder.getAdapterPosition());
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.popup_menu_text);
        }
    }
}
