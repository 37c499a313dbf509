/*
 * Shows a titled list of OA work items that the caller passes in, and makes no network request of
 * its own. The items arrive as a serializable ArrayList under the "workses" extra and go straight
 * to an OAFragmentAdapter built with mode "1", in a layout shared with other list screens.
 */
package com.example.cloudlibrary.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.base_library.BaseActivity;
import com.example.cloudlibrary.R;
import com.example.cloudlibrary.adapter.OAFragmentAdapter;
import com.example.cloudlibrary.json.oa.OAHomeContentWorks;
import com.example.control_library.MyLayoutManager;

import java.util.ArrayList;

public class OAQuickApprovalListActivity extends BaseActivity {
    @Override
    public int getLayoutResource() {
        return R.layout.activity_order_wait_goods;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.order_title)).setText("快速审批");
        OAFragmentAdapter adapter = new OAFragmentAdapter("1", this);
        RecyclerView list = (RecyclerView) findViewById(R.id.orders_list);
        // In MyLayoutManager, orientation 1 means a vertical list.
        list.setLayoutManager(MyLayoutManager.getLayoutManager(this, 1));
        list.setAdapter(adapter);
        adapter.setWorks((ArrayList<OAHomeContentWorks>) getIntent().getExtras().getSerializable("workses"));
    }
}
