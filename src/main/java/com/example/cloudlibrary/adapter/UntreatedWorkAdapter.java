package com.example.cloudlibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.cloudlibrary.R;
import com.example.cloudlibrary.json.activities.UntreatedContentContent;

import java.util.ArrayList;

public class UntreatedWorkAdapter extends RecyclerView.Adapter<UntreatedWorkAdapter.Holder> {
    Context context;
    ArrayList<UntreatedContentContent> untreateds = new ArrayList<>();

    public UntreatedWorkAdapter(Context context, int type) {
        this.context = context;
    }

    public ArrayList<UntreatedContentContent> getUntreateds() {
        return untreateds;
    }

    public void setUntreateds(ArrayList<UntreatedContentContent> untreateds) {
        this.untreateds = untreateds;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.cloud_text_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        UntreatedContentContent item = untreateds.get(position);
        holder.name.setText(item.getTitle());
        holder.value.setText(item.getCreatedDate());
    }

    @Override
    public int getItemCount() {
        return untreateds.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView name, value;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.text_item_name);
            value = (TextView) itemView.findViewById(R.id.text_item_value);
        }
    }
}
