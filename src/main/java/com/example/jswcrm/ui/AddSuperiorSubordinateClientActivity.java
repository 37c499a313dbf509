/*
 * Lets the user choose the customer at the other end of a parent/child tie. initAfter reads the
 * "type" extra into level, builds an empty list, and requests the first page of customers with
 * message code 101. onHandleMessage parses the answer and keeps only customers whose level
 * matches. Each kept customer goes into customers and its name into names at the same time, so one
 * list position indexes both. A tap returns the customer at that position under "content", with
 * result 103 for level 1 or 102 otherwise, and closes the screen.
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
import com.example.control_library.comapny.ComapnyDetailsContent;
import com.example.jswcrm.R;
import com.example.jswcrm.json.customer.Customer;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

/**
 * Picks the other customer of a parent / child tie: type "1" a parent (a level-1 customer, result 103),
 * "2" a child (a level-2 customer, result 102); it comes back as "content".
 */
public class AddSuperiorSubordinateClientActivity extends BaseActivity {
    /**
     * Kept in the same order as the names in the adapter; the click handler relies on that order
     * to turn a row position into a customer.
     */
    ArrayList<ComapnyDetailsContent> customers = new ArrayList<>();
    ArrayAdapter<String> names;
    int level;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_selection_class;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        // Any type other than "1", including a missing one, gives level 2.
        level = "1".equals(getIntent().getExtras().getString("type")) ? 1 : 2;
        ListView list = (ListView) findViewById(R.id.selection_class_list);
        names = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(names);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(level == 1 ? 103 : 102, new Intent().putExtra("content", customers.get(position)));
                finish();
            }
        });
        showDialog("客户获取中...");
        myStringRequest("http://203.0.113.10:37777/api/customer?page=0&enablepage=true", MyToken.getInstance().getToken(), 101);
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        dismissDialog();
        if (msg.what != 101) return;
        Customer customer = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(msg.obj.toString(), Customer.class);
        // An answer missing either content layer leaves the list as it is.
        if (customer.getContent() == null || customer.getContent().getContent() == null) return;
        for (ComapnyDetailsContent c : customer.getContent().getContent()) {
            // Customers of the other level are skipped, so type "1" shows only level-1 customers.
            if (c.getLevel() == level) {
                customers.add(c);
                names.add(c.getName());
            }
        }
    }
}
