/*
 * Contact rows pair getRealName with the number found by phone(); the number is computed once per
 * bind and captured by that row's click listener, which passes it to CallClientOnClick.
 */
package com.example.jswcrm.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.control_library.comapny.ConstantsBean;
import com.example.jswcrm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A customer's contacts with their first phone; a tap calls it.
 */
public class ClientPhoneListAdapter extends RecyclerView.Adapter<ClientPhoneListAdapter.Holder> {
    List<ConstantsBean> constantsBeen = new ArrayList<>();
    CallClientOnClick callClientOnClick;

    public interface CallClientOnClick {
        void callClient(String phone);
    }

    /**
     * The list is kept by reference and must not be null, since getItemCount reads its size.
     */
    public void setConstantsBeen(List<ConstantsBean> constantsBeen) {
        this.constantsBeen = constantsBeen;
        notifyDataSetChanged();
    }

    public void setCallClientOnClick(CallClientOnClick callClientOnClick) {
        this.callClientOnClick = callClientOnClick;
    }

    /**
     * Scans information in order and returns the value of the first entry whose type equals "手机",
     * "tel" or "phone" exactly, case included; entries typed "fax", "tel" (value "555") and
     * "phone" give "555". Returns null when information is null or nothing matches, so "TEL" or
     * "mobile" are skipped.
     */
    static String phone(ConstantsBean contact) {
        if (contact.getInformation() != null) {
            for (ConstantsBean.InformationBeanX information : contact.getInformation()) {
                if ("手机".equals(information.getType()) || "tel".equals(information.getType()) || "phone".equals(information.getType())) {
                    return information.getValue();
                }
            }
        }
        return null;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.parameter_details_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final ConstantsBean contact = constantsBeen.get(position);
        final String phone = phone(contact);
        holder.name.setText(contact.getRealName());
        // A missing number shows as empty text rather than the string "null".
        holder.phone.setText(phone == null ? "" : phone);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing when no number was found or no callback is registered.
                if (phone != null && callClientOnClick != null) callClientOnClick.callClient(phone);
            }
        });
    }

    @Override
    public int getItemCount() {
        return constantsBeen.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView name, phone;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.product_attrs_title);
            phone = (TextView) itemView.findViewById(R.id.product_attrs_content);
        }
    }
}
