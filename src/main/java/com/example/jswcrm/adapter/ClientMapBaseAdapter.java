/*
 * ListView adapter over a copy of a MyMarker list, showing each marker's content name and address
 * in parameter_details_item rows; getItem returns the marker and getItemId is simply the position.
 */
package com.example.jswcrm.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jswcrm.R;
import com.example.jswcrm.json.gps.MyMarker;

import java.util.ArrayList;
import java.util.List;

/**
 * The customers on the map as a list: name and address.
 */
public class ClientMapBaseAdapter extends BaseAdapter {
    List<MyMarker> list = new ArrayList<>();

    public List<MyMarker> getList() {
        return list;
    }

    public void setList(List<MyMarker> list) {
        // Copied so later changes to the caller's list do not alter what is shown until setList
        // runs again.
        this.list = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MyMarker getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when given, so both text views are set on every call; each marker's
        // getContent must be non-null.
        View v = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.parameter_details_item, parent, false);
        ((TextView) v.findViewById(R.id.product_attrs_title)).setText(list.get(position).getContent().getName());
        ((TextView) v.findViewById(R.id.product_attrs_content)).setText(list.get(position).getContent().getAddress());
        return v;
    }
}
