/*
 * Lists the distributors related to the company in the "companyUUid" extra and returns the tapped
 * one with result code 104 under "Distributor". initAfter binds an empty adapter, sets the click
 * handler and sends request 101. onHandleMessage appends each distributor to the distributors list
 * and its source name to the adapter in the same order, so a row's position indexes its
 * distributor.
 */
package com.example.jswcrm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.base_library.BaseActivity;
import com.example.base_library.token.MyToken;
import com.example.jswcrm.R;
import com.example.jswcrm.json.distributor.DistributorContentList;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Picks the distributor a terminal customer's order goes to; it comes back as "Distributor".
 */
public class SelectDistributorActivity extends BaseActivity {
    /**
     * Kept in step with the adapter's names: index i here is the distributor shown in row i.
     */
    ArrayList<DistributorContentList> distributors = new ArrayList<>();
    ArrayAdapter<String> names;

    static class Distributors {
        ArrayList<DistributorContentList> content;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_selection_class;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        ListView list = (ListView) findViewById(R.id.selection_class_list);
        // The adapter starts empty, so rows, and therefore clicks, exist only after the reply
        // arrives.
        names = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(names);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position maps straight into distributors because both were filled from the same
                // reply in the same order.
                setResult(104, new Intent().putExtra("Distributor", distributors.get(position)));
                finish();
            }
        });
        showDialog("经销商获取中...");
        myStringRequest("http://203.0.113.10:37777/api/customer/relate?companyUuid=" + getIntent().getExtras().getString("companyUUid"),
                MyToken.getInstance().getToken(), 101);
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // The dialog is closed before the what check, so any message dismisses it.
        dismissDialog();
        if (msg.what == 101) {
            Distributors answer = new Gson().fromJson(msg.obj.toString(), Distributors.class);
            if (answer.content != null) {
                // The objects are added first, then the names in the same loop order;
                // ArrayAdapter.add refreshes the list as each name is added.
                distributors.addAll(answer.content);
                for (DistributorContentList d : answer.content) {
                    names.add(d.getSourceName());
                }
            }
        }
    }
}
