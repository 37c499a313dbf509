/*
 * Extra options for one customer. The Serializable "details" extra is read once and forwarded
 * unchanged to every screen opened from here. The grade item opens the rating screen. The parent
 * and child items both open AddParentCustomerActivity, told apart by type "1" or "2".
 */
package com.example.jswcrm.ui;

import android.os.Bundle;
import android.view.View;

import com.example.base_library.BaseActivity;
import com.example.control_library.comapny.ComapnyDetailsContent;
import com.example.jswcrm.R;

/**
 * More for a customer: its star rating, and tying it to a parent or a child customer.
 */
public class ClientDetailsMoreActivity extends BaseActivity implements View.OnClickListener {
    ComapnyDetailsContent details;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_client_details_more;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        details = (ComapnyDetailsContent) getIntent().getExtras().getSerializable("details");
        findViewById(R.id.more_grade).setOnClickListener(this);
        findViewById(R.id.more_parent).setOnClickListener(this);
        findViewById(R.id.more_child).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("details", details);
        if (v.getId() == R.id.more_grade) {
            openActivity(ClientGradeSettingActivity.class, bundle);
        } else {
            // Any id other than more_parent, which here can only be more_child, yields type "2".
            bundle.putString("type", v.getId() == R.id.more_parent ? "1" : "2");
            openActivity(AddParentCustomerActivity.class, bundle);
        }
    }
}
