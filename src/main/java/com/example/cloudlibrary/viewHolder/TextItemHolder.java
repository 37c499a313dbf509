/*
 * Inflates its own row from the parent's context, so an adapter only needs to pass the parent;
 * both labels are looked up once and kept final for binding.
 */
package com.example.cloudlibrary.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.cloudlibrary.R;

/**
 * A cloud_text_item row: a name and a value.
 */
public class TextItemHolder extends RecyclerView.ViewHolder {
    public final TextView name, value;

    public TextItemHolder(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.cloud_text_item, parent, false));
        name = (TextView) itemView.findViewById(R.id.text_item_name);
        value = (TextView) itemView.findViewById(R.id.text_item_value);
    }
}
