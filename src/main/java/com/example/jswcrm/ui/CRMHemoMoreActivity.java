/*
 * Hub screen for further CRM entries. initAfter puts one shared click listener on eight items, and
 * onClick routes by view id to the matching list screen. It passes a "type" extra wherever the
 * target screen takes one. Contracts open with no extras. The last three items all open
 * AlreadySelectLookActivity and differ only in the type string.
 */
package com.example.jswcrm.ui;

import android.os.Bundle;
import android.view.View;

import com.example.base_library.BaseActivity;
import com.example.jswcrm.R;

/**
 * More of the CRM: customers, visits, products, contracts, orders, and who may use the CRM, orders and contracts.
 */
public class CRMHemoMoreActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getLayoutResource() {
        return R.layout.activity_crm_hemo_more;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        int[] items = {R.id.more_clients, R.id.more_visits, R.id.more_products, R.id.more_contracts, R.id.more_orders,
                R.id.more_look_crm, R.id.more_look_order, R.id.more_look_contract};
        for (int id : items) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A fresh bundle is made for each click, so extras from one choice never carry into the
        // next.
        Bundle bundle = new Bundle();
        if (id == R.id.more_clients) {
            bundle.putString("type", "1");
            openActivity(MyClientActivity.class, bundle);
        } else if (id == R.id.more_visits) {
            bundle.putString("type", "0");
            openActivity(VisitClientListActivity.class, bundle);
        } else if (id == R.id.more_products) {
            bundle.putString("type", "1");
            openActivity(ProductListActivity.class, bundle);
        } else if (id == R.id.more_contracts) {
            openActivity(ContractListActivity.class);
        } else if (id == R.id.more_orders) {
            bundle.putString("type", "3");
            openActivity(OrdersLIstActivity.class, bundle);
        } else {
            bundle.putString("type", id == R.id.more_look_crm ? "crm" : id == R.id.more_look_order ? "crm_order" : "crm_contract");
            openActivity(AlreadySelectLookActivity.class, bundle);
        }
    }
}
