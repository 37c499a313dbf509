package com.example.cloudlibrary.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.cloudlibrary.R;
import com.example.cloudlibrary.fragment.WarehouseFragment;
import com.example.cloudlibrary.json.warehouse.WarehouseAddressContent;

import java.util.ArrayList;

public class PopupWarehouseAdapter extends RecyclerView.Adapter<PopupWarehouseAdapter.Holder> {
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
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cloud_text_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.name.setText(arrayList.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMenuItemClickListener != null)
                    onMenuItemClickListener.onMenuItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView name;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.text_item_name);
        }
    }
}
