/*
 * Shows the pool of unowned customers and lets the user claim one. The initial fetch with code 101
 * fills customers and names in parallel, so one row position indexes both. A tap stores its
 * position in taken and posts the current employee's staff uuid as the new owner of that customer
 * through InterfaceAddress.setCustomerOwner. On error code 0, netWorkRequest's callback removes
 * the claimed customer and rebuilds the names from what remains.
 */
package com.example.jswcrm.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.base_library.BaseActivity;
import com.example.base_library.Result;
import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.network.INetWorkData;
import com.example.base_library.network.NetWorkRequest;
import com.example.base_library.token.MyToken;
import com.example.control_library.comapny.ComapnyDetailsContent;
import com.example.data_library.InterfaceAddress;
import com.example.jswcrm.R;
import com.example.jswcrm.json.customer.Customer;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The customer pool ("high seas"): customers nobody owns; a tap takes one over as mine.
 */
public class CustomerHighSeasActivity extends BaseActivity {
    ArrayList<ComapnyDetailsContent> customers = new ArrayList<>();
    ArrayAdapter<String> names;
    /**
     * Position of the row whose claim is in flight. It is set on each tap and read back in the
     * success callback, which has no other link to the tapped row.
     */
    int taken;
    NetWorkRequest netWorkRequest = new NetWorkRequest(this, new INetWorkData() {
        @Override
        public void success(String obj, int wat) {
            dismissDialog();
            Result result = JSON.parseObject(obj, Result.class);
            Toast.makeText(CustomerHighSeasActivity.this, result.getMsg(), Toast.LENGTH_LONG).show();
            if (result.getErrCode() == 0) {
                // remove(int) removes by index because taken is an int; for example, claiming row
                // 2 of 5 leaves 4, and the names are rebuilt so positions line up again.
                customers.remove(taken);
                names.clear();
                for (ComapnyDetailsContent c : customers) names.add(c.getName());
            }
        }

        @Override
        public void accessFailure(int wat) {
            dismissDialog();
        }
    });

    @Override
    public int getLayoutResource() {
        return R.layout.activity_selection_class;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        ListView list = (ListView) findViewById(R.id.selection_class_list);
        names = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(names);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                taken = position;
                Map<String, Object> params = new HashMap<>();
                // Requires the cached authority to carry content and an employee, because the
                // whole chain is dereferenced directly.
                params.put("staffUuid", AuthorityBean.getInstance().getAuthority().getContent().getEmployee().getStaff_uuid());
                showDialog("领取中...");
                InterfaceAddress.getInstance().setCustomerOwner(netWorkRequest, params, customers.get(position).getCustomUuid());
            }
        });
        showDialog("客户获取中...");
        myStringRequest("http://203.0.113.10:37777/api/customer/seas?page=0", MyToken.getInstance().getToken(), 101);
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        dismissDialog();
        if (msg.what != 101) return;
        Customer customer = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(msg.obj.toString(), Customer.class);
        // A reply missing either content layer leaves the pool empty.
        if (customer.getContent() == null || customer.getContent().getContent() == null) return;
        for (ComapnyDetailsContent c : customer.getContent().getContent()) {
            customers.add(c);
            names.add(c.getName());
        }
    }
}
