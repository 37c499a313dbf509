/*
 * Shows one level's rows in a single list, departments first and staff after, each drawn by a
 * SalesTargetHolder. setList swaps both lists and redraws everything. refreshItem writes new
 * target details into one row's sale and redraws only that row. Every method maps a position the
 * same way: below the department count it indexes departments, otherwise staffs at the position
 * minus that count.
 */
package com.example.cloudlibrary.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.example.cloudlibrary.R;
import com.example.cloudlibrary.json.salesTarget.SalesDepartmentSales;
import com.example.cloudlibrary.json.salesTarget.SalesStaffSales;
import com.example.cloudlibrary.json.salesTarget.SalesTargetDetails;
import com.example.cloudlibrary.viewHolder.SalesTargetHolder;

import java.util.ArrayList;

/**
 * The departments, then the staff, of one level of a sales target with their shares.
 */
public class SalesTargetAdapter extends RecyclerView.Adapter<SalesTargetHolder> {
    Activity activity;
    String uuid, duuid;
    ArrayList<SalesDepartmentSales> departments = new ArrayList<>();
    ArrayList<SalesStaffSales> staffs = new ArrayList<>();

    public SalesTargetAdapter(Activity activity, String uuid, String duuid) {
        this.activity = activity;
        this.uuid = uuid;
        this.duuid = duuid;
    }

    public void setList(ArrayList<SalesDepartmentSales> departments, ArrayList<SalesStaffSales> staffs) {
        this.departments = departments;
        this.staffs = staffs;
        notifyDataSetChanged();
    }

    /**
     * Shows the target just set for the row at position.
     */
    public void refreshItem(int position, SalesTargetDetails details) {
        // With 3 departments, position 4 is staffs.get(1). A department whose sale is null keeps
        // no details, but its row is still redrawn.
        if (position < departments.size()) {
            if (departments.get(position).getSale() != null) departments.get(position).getSale().setSale(details);
        } else {
            staffs.get(position - departments.size()).getSale().setSale(details);
        }
        notifyItemChanged(position);
    }

    @Override
    public SalesTargetHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder receives this adapter, so it can reach back into it, along with the activity
        // and the uuid and duuid this adapter was given.
        return new SalesTargetHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sales_target_item, parent, false), this, uuid, activity, duuid);
    }

    @Override
    public void onBindViewHolder(SalesTargetHolder holder, int position) {
        if (position < departments.size()) {
            holder.initData(departments.get(position), position);
        } else {
            holder.initData(staffs.get(position - departments.size()), position);
        }
    }

    @Override
    public int getItemCount() {
        return departments.size() + staffs.size();
    }
}
