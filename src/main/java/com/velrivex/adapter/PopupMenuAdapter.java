/*
 * Renders each MyMenuItem's text and colour in a popup-menu row and passes the tapped position to
 * a CircleFragment.OnMenuItemClickListener, if one is set.
 */
package com.velrivex.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.base_library.MyMenuItem;
import com.example.lovec.vintners.R;
import com.velrivex.activity.CircleFragment;

import java.util.List;

public class PopupMenuAdapter extends RecyclerView.Adapter<PopupMenuAdapter.ViewHolder> {
    /**
     * Fixed at construction; nothing here changes it or notifies the adapter of changes.
     */
    private final List<MyMenuItem> items;
    private CircleFragment.OnMenuItemClickListener listener;

    public PopupMenuAdapter(List<MyMenuItem> items) {
        this.items = items;
    }

    public void setOnMenuItemClickListener(CircleFragment.OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popup_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.text.setText(items.get(position).getText());
        // getColor must return a string that Color.parseColor accepts, such as "#FF0000"; any
        // other value throws IllegalArgumentException during binding.
        holder.text.setTextColor(Color.parseColor(items.get(position).getColor()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position at click time; with no listener set, the tap is ignored.
                if (listener != null) listener.onMenuItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.popup_menu_text);
        }
    }
}
