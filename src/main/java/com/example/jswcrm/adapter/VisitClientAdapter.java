/*
 * Lists visit records with customer name, theme, start and end time and a status label. The type
 * and details are set before data arrives, and setArrayList either appends to the rows or, with
 * replace, swaps them all.
 */
package com.example.jswcrm.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.base_library.utils.TimeUtil;
import com.example.control_library.comapny.ComapnyDetailsContent;
import com.example.jswcrm.R;
import com.example.jswcrm.json.customerVisit.CustomerVisitContentContent;

import java.util.ArrayList;

/**
 * Visit records; type "1" lists one customer's visits under its name.
 */
public class VisitClientAdapter extends RecyclerView.Adapter<VisitClientAdapter.Holder> {
    String type;
    ComapnyDetailsContent details;
    /**
     * Owned here; callers' lists are copied in.
     */
    ArrayList<CustomerVisitContentContent> arrayList = new ArrayList<>();

    public void setType(String type) {
        this.type = type;
    }

    public void setDetails(ComapnyDetailsContent details) {
        this.details = details;
    }

    /**
     * With replace false, a second batch of 10 after a first of 10 gives 20 rows; with replace
     * true it gives 10.
     */
    public void setArrayList(ArrayList<CustomerVisitContentContent> arrayList, boolean replace) {
        if (replace) {
            this.arrayList.clear();
        }
        this.arrayList.addAll(arrayList);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.visit_client_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        CustomerVisitContentContent visit = arrayList.get(position);
        // With type "1" and details set, every row shows that one customer's name instead of the
        // record's own; otherwise the record's name is used.
        holder.name.setText("1".equals(type) && details != null ? details.getName() : visit.getCustomerName());
        holder.theme.setText(visit.getVisitTheme());
        holder.start.setText(visit.getCreateTime() == null ? "" : "开始：" + TimeUtil.getInstance().getDateToString(visit.getCreateTime()));
        // Status 2 marks a visit still under way. A null status counts as finished, and the boxed
        // value is null-checked before unboxing so it cannot throw.
        boolean visiting = visit.getStatus() != null && visit.getStatus() == 2;
        // No end time is shown while visiting or when updateTime is missing; for example, status 2
        // with an update time present still gives an empty end field.
        holder.end.setText(visiting || visit.getUpdateTime() == null ? "" : "结束：" + TimeUtil.getInstance().getDateToString(visit.getUpdateTime()));
        holder.status.setText(visiting ? "拜访中" : "已完成");
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView name, theme, start, end, status;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.visit_item_name);
            theme = (TextView) itemView.findViewById(R.id.visit_item_theme);
            start = (TextView) itemView.findViewById(R.id.visit_item_start);
            end = (TextView) itemView.findViewById(R.id.visit_item_end);
            status = (TextView) itemView.findViewById(R.id.visit_item_status);
        }
    }
}
