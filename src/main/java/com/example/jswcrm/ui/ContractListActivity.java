/*
 * Lists the company's contracts. initAfter hides the loading page, sets up a RecyclerView whose
 * adapter reads the shared contracts list, and requests the first page with code 101.
 * onHandleMessage appends a non-empty page and refreshes. Any other outcome shows the loading page
 * instead: image 1 for an empty or incomplete 101 reply, 2 for any other message.
 */
package com.example.jswcrm.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.base_library.BaseActivity;
import com.example.base_library.token.MyToken;
import com.example.control_library.MyLayoutManager;
import com.example.control_library.loadingView.LoadingPage;
import com.example.jswcrm.R;
import com.example.jswcrm.bean.ContractViewHilder;
import com.example.jswcrm.json.contract.ContractContentContent;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The company's contracts (api/contracts); a row opens the contract.
 */
public class ContractListActivity extends BaseActivity {
    ArrayList<ContractContentContent> contracts = new ArrayList<>();
    LoadingPage contract_loding;
    RecyclerView.Adapter<ContractViewHilder> adapter;

    /**
     * Contracts and Page mirror the nested content.content shape of the response so Gson can fill
     * it.
     */
    static class Contracts {
        Page content;
    }

    static class Page {
        ArrayList<ContractContentContent> content;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_contract_list;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        contract_loding = (LoadingPage) findViewById(R.id.contract_loding);
        contract_loding.setVisibility(View.GONE);
        RecyclerView list = (RecyclerView) findViewById(R.id.contract_list);
        list.setLayoutManager(MyLayoutManager.getLayoutManager(this, 1));
        adapter = new RecyclerView.Adapter<ContractViewHilder>() {
            @Override
            public ContractViewHilder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ContractViewHilder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contract_list_item, parent, false));
            }

            @Override
            public void onBindViewHolder(ContractViewHilder holder, int position) {
                // Each row gets its item, its position and this activity; what the row shows is
                // decided by ContractViewHilder.
                holder.initData(contracts.get(position), position, ContractListActivity.this);
            }

            @Override
            public int getItemCount() {
                return contracts.size();
            }
        };
        list.setAdapter(adapter);
        showDialog("合同获取中...");
        myStringRequest("http://203.0.113.10:37777/api/contracts?page=0", MyToken.getInstance().getToken(), 101);
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        dismissDialog();
        if (msg.what == 101) {
            Contracts page = new Gson().fromJson(msg.obj.toString(), Contracts.class);
            // Null at either level, or an empty list, falls through to the empty state below.
            if (page.content != null && page.content.content != null && page.content.content.size() > 0) {
                contracts.addAll(page.content.content);
                adapter.notifyDataSetChanged();
                return;
            }
        }
        // Reached on every path except a non-empty 101 page; for example, a 101 reply with zero
        // contracts sets image 1.
        contract_loding.setVisibility(View.VISIBLE);
        contract_loding.setLodingImg(msg.what == 101 ? 1 : 2);
    }
}
