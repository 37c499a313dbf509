/*
 * Lists CRM sales entries as name and value text rows; each value is the amount followed by the
 * sale unit, or by nothing when the unit is null.
 */
package com.example.cloudlibrary.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.example.cloudlibrary.json.crm.CRMContentSales;
import com.example.cloudlibrary.viewHolder.TextItemHolder;

import java.util.ArrayList;

public class CRMFragmentAdapter extends RecyclerView.Adapter<TextItemHolder> {
    ArrayList<CRMContentSales> salesArrayList = new ArrayList<>();

    public CRMFragmentAdapter(Activity activity) {
    }

    public void setSalesArrayList(ArrayList<CRMContentSales> salesArrayList) {
        this.salesArrayList = salesArrayList;
        notifyDataSetChanged();
    }

    @Override
    public TextItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TextItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(TextItemHolder holder, int position) {
        CRMContentSales sales = salesArrayList.get(position);
        holder.name.setText(sales.getName());
        // An amount of 12 with unit "kg" shows as "12kg"; with a null unit it shows as "12".
        holder.value.setText(sales.getAmount() + (sales.getSaleUnit() == null ? "" : sales.getSaleUnit()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so setSalesArrayList(null) shows no rows.
        return salesArrayList == null ? 0 : salesArrayList.size();
    }
}
