/*
 * Loads one list of name and value lines for a supplier and shows them in a RecyclerView. Setting
 * up the view builds an inline adapter over the lines field, then requests the lines for the given
 * type and the supplier's sourceuuid. onHandleMessage parses the answer tagged 101 and notifies
 * the adapter, and the type decides which list the server returns.
 */
package com.example.jswcrm.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.base_library.BaseFragment;
import com.example.base_library.token.MyToken;
import com.example.control_library.MyLayoutManager;
import com.example.jswcrm.R;
import com.example.jswcrm.json.supplier.SupplierContentContent;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * One tab of a supplier: type "1" its products, "2" its contracts, "3" what was paid to it; a line each.
 */
public class SupplierDetailsListFragment extends BaseFragment {
    String type;
    SupplierContentContent contentContent;
    /**
     * Shared by the inline adapter and onHandleMessage, and only ever appended to.
     */
    ArrayList<Line> lines = new ArrayList<>();
    RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    /**
     * Gson shape of the answer: a content array whose items fill Line through the field names name
     * and value.
     */
    static class Lines {
        ArrayList<Line> content;
    }

    static class Line {
        String name;
        String value;
    }

    public SupplierDetailsListFragment(String type, SupplierContentContent contentContent) {
        this.type = type;
        this.contentContent = contentContent;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_parameter_details;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) findViewById(R.id.parameter_list);
        list.setLayoutManager(MyLayoutManager.getLayoutManager(getActivity(), 1));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // An anonymous ViewHolder is enough because binding looks up the two text views on
                // each call.
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.parameter_details_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                View v = holder.itemView;
                ((TextView) v.findViewById(R.id.product_attrs_title)).setText(lines.get(position).name);
                ((TextView) v.findViewById(R.id.product_attrs_content)).setText(lines.get(position).value);
            }

            @Override
            public int getItemCount() {
                return lines.size();
            }
        };
        list.setAdapter(adapter);
        // Type and sourceuuid go into the query string as given, and the request carries the saved
        // token and tag 101.
        myStringRequest("http://203.0.113.10:37777/jsw_api/public/supplier/details?type=" + type + "&sourceuuid="
                + contentContent.getSourceuuid(), MyToken.getInstance().getToken(), 101);
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        if (msg.what == 101) {
            Lines answer = new Gson().fromJson(msg.obj.toString(), Lines.class);
            // A missing content array leaves the list as it was; otherwise the new lines are added
            // after any already there.
            if (answer.content != null) {
                lines.addAll(answer.content);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
