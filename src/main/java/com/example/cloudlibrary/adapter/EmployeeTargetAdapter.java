/*
 * Shows a person's monthly targets as rows of "year年month月" with an amount field. Each holder
 * keeps the TargetPerson it shows and writes edits of the field straight back into it, so the list
 * from getArrayList holds the typed values. The look flag enables or disables every amount field,
 * and refreshItem sets an amount and unit from outside and redraws only that row.
 */
package com.example.cloudlibrary.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.cloudlibrary.R;
import com.example.cloudlibrary.json.salesTarget.TargetPerson;

import java.util.ArrayList;

/**
 * A colleague's target month by month; the amounts can be edited when the screen allows it (look).
 */
public class EmployeeTargetAdapter extends RecyclerView.Adapter<EmployeeTargetAdapter.Holder> {
    Activity activity;
    boolean look;
    ArrayList<TargetPerson> arrayList = new ArrayList<>();

    public EmployeeTargetAdapter(Activity activity, boolean look) {
        this.activity = activity;
        this.look = look;
    }

    public ArrayList<TargetPerson> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<TargetPerson> arrayList) {
        // getItemCount reads this list's size directly, so it must not be null.
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    public void refreshItem(int position, String amount, String saleUnit) {
        // Double.valueOf throws for text that is not a number, before the unit is changed.
        arrayList.get(position).setAmount(Double.valueOf(amount));
        arrayList.get(position).setSaleUnit(saleUnit);
        notifyItemChanged(position);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.employee_target_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // The person is bound first so that the watcher fired by the following setText refers to
        // this row's item.
        holder.person = arrayList.get(position);
        holder.month.setText(holder.person.getYear() + "年" + holder.person.getMonth() + "月");
        // A null amount shows as an empty field.
        holder.amount.setText(holder.person.getAmount() == null ? "" : String.valueOf(holder.person.getAmount()));
        // When look is false the field is read-only, and the watcher's enabled check keeps it from
        // writing back.
        holder.amount.setEnabled(look);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView month;
        EditText amount;
        /**
         * The row's current item; a rebind replaces it, so a recycled holder writes only into the
         * person it now shows.
         */
        TargetPerson person;

        Holder(View itemView) {
            super(itemView);
            month = (TextView) itemView.findViewById(R.id.target_month);
            amount = (EditText) itemView.findViewById(R.id.target_month_amount);
            amount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Edits count only while a person is bound and the field is enabled.
                    if (person != null && amount.isEnabled()) {
                        try {
                            // An emptied field stores 0.0; typing "12.5" stores 12.5.
                            person.setAmount(TextUtils.isEmpty(s) ? 0.0 : Double.valueOf(s.toString()));
                        } catch (NumberFormatException e) {
                            // incomplete input such as "." or "-": keep the last valid amount
                        }
                    }
                }
            });
        }
    }
}
