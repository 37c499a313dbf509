/*
 * Lists customers in a RecyclerView and shows a letter header only on rows marked for one. Tapping
 * a row opens the customer's details screen, and tapping its call button hands the customer to a
 * listener the host sets. setContent keeps the caller's list by reference and close empties it,
 * while the type given at construction is passed on to the details screen.
 */
package com.example.jswcrm.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.control_library.comapny.ComapnyDetailsContent;
import com.example.jswcrm.R;
import com.example.jswcrm.ui.ClientDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * My customers under their initial letters; a row opens the customer, its phone button calls it.
 */
public class MyClientAdapter extends RecyclerView.Adapter<MyClientAdapter.Holder> {
    Activity activity;
    /**
     * Passed unchanged to ClientDetailsActivity under the key "type" on every row tap.
     */
    String type;
    List<ComapnyDetailsContent> content = new ArrayList<>();
    /**
     * Optional; while it is null the call button does nothing.
     */
    MakeACallOnClick makeACallOnClick;

    public interface MakeACallOnClick {
        void callClient(ComapnyDetailsContent contentList);
    }

    public MyClientAdapter(Activity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    public void setMakeACallOnClick(MakeACallOnClick makeACallOnClick) {
        this.makeACallOnClick = makeACallOnClick;
    }

    /**
     * Keeps the caller's list itself, so later changes made to it show only after another notify.
     */
    public void setContent(List<ComapnyDetailsContent> content) {
        this.content = content;
        notifyDataSetChanged();
    }

    public void close() {
        // Swaps in a new empty list rather than clearing, so a list the caller passed to
        // setContent is left as it was.
        content = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.my_client_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final ComapnyDetailsContent customer = content.get(position);
        // The header is GONE unless showTitle is set, so a recycled row never keeps another
        // customer's letter visible.
        holder.letter.setVisibility(customer.showTitle ? View.VISIBLE : View.GONE);
        holder.letter.setText(customer.sortLetters);
        holder.name.setText(customer.getName());
        // Listeners are replaced on every bind and capture this row's customer, so a recycled view
        // acts on what it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ClientDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", type);
                // The customer is passed whole as a Serializable extra under "details".
                bundle.putSerializable("details", customer);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });
        holder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (makeACallOnClick != null) makeACallOnClick.callClient(customer);
            }
        });
    }

    @Override
    public int getItemCount() {
        return content.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView letter, name, call;

        Holder(View itemView) {
            super(itemView);
            letter = (TextView) itemView.findViewById(R.id.my_client_letter);
            name = (TextView) itemView.findViewById(R.id.my_client_name);
            call = (TextView) itemView.findViewById(R.id.my_client_call);
        }
    }
}
