/*
 * Square ImageViews built in code, sized from the width given to setWidth, each filled by
 * MyApplication.setGlide with the picture string at its position.
 */
package com.example.jswcrm.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.jswcrm.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * A customer's album as a row of thumbnails, three to the given width.
 */
public class ClientDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<String> pictures = new ArrayList<>();
    int width;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        // Integer division: width 900 gives 300 px squares and 1000 gives 333. Size is fixed when
        // the view is created, so setWidth must come first; width 0 gives zero-sized images.
        image.setLayoutParams(new RecyclerView.LayoutParams(width / 3, width / 3));
        // Anonymous subclass because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyApplication.setGlide(holder.itemView.getContext(), pictures.get(position), (ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return pictures.size();
    }
}
