/*
 * Draws the drill-down path as one text row per STNavigation: the first is bare and each later one
 * starts with " > ". A tap does not change this adapter. It sends a local broadcast with action
 * "fragments", type "delete" and the tapped step. The shown path changes only through
 * setFgramentList, which redraws every row.
 */
package com.example.cloudlibrary.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.cloudlibrary.R;
import com.example.cloudlibrary.json.salesTarget.STNavigation;

import java.util.ArrayList;

/**
 * The drill-down path of the sales targets; tapping a step goes back to it ("fragments" / "delete").
 */
public class SalesTargetNavigationAdapter extends RecyclerView.Adapter<SalesTargetNavigationAdapter.Holder> {
    Activity activity;
    ArrayList<STNavigation> fgramentList = new ArrayList<>();

    public SalesTargetNavigationAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setFgramentList(ArrayList<STNavigation> fgramentList) {
        this.fgramentList = fgramentList;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sales_target_navigation_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final STNavigation navigation = fgramentList.get(position);
        // For steps A, B and C the rows read "A", " > B" and " > C".
        holder.name.setText(position == 0 ? navigation.getName() : " > " + navigation.getName());
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("fragments");
                Bundle bundle = new Bundle();
                bundle.putString("type", "delete");
                bundle.putSerializable("STNavigation", navigation);
                intent.putExtras(bundle);
                // LocalBroadcastManager delivers only to receivers registered inside this app's
                // process, and not through the system.
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return fgramentList.size();
    }

    /**
     * Holds the single navigation_name text view of a step row, looked up once when the row is
     * created.
     */
    static class Holder extends RecyclerView.ViewHolder {
        TextView name;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.navigation_name);
        }
    }
}
