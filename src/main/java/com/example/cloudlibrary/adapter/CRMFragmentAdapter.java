package com.example.cloudlibrary.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.cloudlibrary.R;
import com.example.cloudlibrary.json.crm.CRMContentSales;

import java.util.ArrayList;

public class CRMFragmentAdapter extends RecyclerView.Adapter<CRMFragmentAdapter.Holder> {
    Activity activity;
    ArrayList<CRMContentSales> salesArrayList = new ArrayList<>();

    public CRMFragmentAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setSalesArrayList(ArrayList<CRMContentSales> salesArrayList) {
        this.salesArrayList = salesArrayList;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.cloud_text_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        CRMContentSales sales = salesArrayList.get(position);
        holder.name.setText(sales.getName());
        holder.value.setText(sales.getAmount() + (sales.getSaleUnit() == null ? "" : sales.getSaleUnit()));
    }

    @Override
    public int getItemCount() {
        return salesArrayList == null ? 0 : salesArrayList.size();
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
