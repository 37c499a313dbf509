/*
 * Lists warehouse addresses by name and reports the index of a tapped row to the listener set
 * through setOnMenuItemClickListener. The listener gets the index, not the item, so it looks the
 * address up itself, for example through getArrayList. A list given to setArrayList is kept as it
 * is, and every row is redrawn.
 */
package com.example.cloudlibrary.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.example.cloudlibrary.fragment.WarehouseFragment;
import com.example.cloudlibrary.json.warehouse.WarehouseAddressContent;
import com.example.cloudlibrary.viewHolder.TextItemHolder;

import java.util.ArrayList;

public class PopupWarehouseAdapter extends RecyclerView.Adapter<TextItemHolder> {
    ArrayList<WarehouseAddressContent> arrayList = new ArrayList<>();
    WarehouseFragment.OnMenuItemClickListener onMenuItemClickListener;

    public ArrayList<WarehouseAddressContent> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<WarehouseAddressContent> arrayList) {
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    public void setOnMenuItemClickListener(WarehouseFragment.OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public TextItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TextItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(final TextItemHolder holder, int position) {
        holder.name.setText(arrayList.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time rather than the bound one, so it stays right
                // after rows move. RecyclerView gives NO_POSITION (-1) while the row is being
                // removed. Taps are dropped while no listener is set.
                if (onMenuItemClickListener != null)
                    onMenuItemClickListener.onMenuItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
