/*
 * Shows interview positions as CheckBox rows and keeps each row's checked state in its
 * AboutfacesignpostContents item. Because of this, getAboutFacePostItem reads the selection from
 * the data rather than from the views. Items are only ever appended.
 */
package com.solnevan.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.solnevan.entity.AboutfacesignpostContents;

import java.util.ArrayList;

/** 面试职位列表，可多选 */
public class PopPositionListAdapter extends RecyclerView.Adapter<PopPositionListAdapter.ViewHolder> {
    private final ArrayList<AboutfacesignpostContents> list = new ArrayList<>();

    public void addList(ArrayList<AboutfacesignpostContents> items) {
        list.addAll(items);
        notifyDataSetChanged();
    }

    /** 选中职位的 id */
    public ArrayList<Integer> getAboutFacePostItem() {
        ArrayList<Integer> ids = new ArrayList<>();
        for (AboutfacesignpostContents item : list) {
            if (item.isSelected()) {
                // Ids come back in list order. An empty list, or one with no ticked items, gives
                // an empty list, never null.
                ids.add(item.getContent().getId());
            }
        }
        return ids;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new CheckBox(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AboutfacesignpostContents item = list.get(position);
        // The old listener is removed before setChecked. Otherwise a recycled box would write this
        // item's state into the item it showed before.
        holder.box.setOnCheckedChangeListener(null);
        holder.box.setText(item.getContent().getPostName());
        holder.box.setChecked(item.isSelected());
        holder.box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The state lives on the item, so a row scrolled away and back gets its tick back
                // from isSelected.
                item.setSelected(isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox box;

        ViewHolder(CheckBox box) {
            super(box);
            this.box = box;
        }
    }
}
