/*
 * Two-column list of LookContentListStaff entries in the shared parameter_details_item layout,
 * with name in the title view and post_code in the content view. setArrayList keeps the given list
 * by reference, so later edits to it need another notify call to be drawn.
 */
package com.example.jswcrm.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.jswcrm.R;
import com.example.jswcrm.json.look.LookContentListStaff;

import java.util.ArrayList;

/**
 * The employees who may use a module: name and post.
 */
public class AlreadySelectLookAdapter extends RecyclerView.Adapter<AlreadySelectLookAdapter.Holder> {
    String type;
    Activity activity;
    /**
     * Starts empty so the adapter reports zero rows before any list is set.
     */
    ArrayList<LookContentListStaff> arrayList = new ArrayList<>();

    public AlreadySelectLookAdapter(String type, Activity activity) {
        this.type = type;
        this.activity = activity;
    }

    /**
     * The list must not be null, since getItemCount reads its size.
     */
    public void setArrayList(ArrayList<LookContentListStaff> arrayList) {
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.parameter_details_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.name.setText(arrayList.get(position).getName());
        holder.post.setText(arrayList.get(position).getPost_code());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView name, post;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.product_attrs_title);
            post = (TextView) itemView.findViewById(R.id.product_attrs_content);
        }
    }
}
