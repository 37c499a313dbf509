/*
 * initAfter sets up the list, its adapter and the OK button, then asks the server for the products
 * of the customer whose uuid came in the extras; onHandleMessage hands the parsed products to the
 * adapter. OK returns everything the adapter holds, picked or not, under result code 101 rather
 * than RESULT_OK, so the caller has to check for 101.
 */
package com.example.jswcrm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.base_library.BaseActivity;
import com.example.base_library.token.MyToken;
import com.example.control_library.MyLayoutManager;
import com.example.jswcrm.R;
import com.example.jswcrm.adapter.AddClientNexusProductAdapter;
import com.example.jswcrm.json.cproduct.ClientProductContent;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Picks the products a parent / child tie covers among the customer's (uuid) products; all come back as
 * "content" with their select marks.
 */
public class AddClientNexusProductActivity extends BaseActivity {
    AddClientNexusProductAdapter adapter;

    /**
     * Shape of the products answer; Gson fills content with the customer's products.
     */
    static class Products {
        ArrayList<ClientProductContent> content;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_add_client_nexus_product;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) findViewById(R.id.nexus_product_list);
        list.setLayoutManager(MyLayoutManager.getLayoutManager(this, 1));
        adapter = new AddClientNexusProductAdapter(this, "1");
        list.setAdapter(adapter);
        findViewById(R.id.nexus_product_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing OK before the answer arrives returns the adapter's content as it stands
                // at that moment.
                setResult(101, new Intent().putExtra("content", adapter.getContent()));
                finish();
            }
        });
        showDialog("产品获取中...");
        // The uuid extra must be present, since the extras and the string are used unchecked; 101
        // is the request code onHandleMessage matches.
        myStringRequest("http://203.0.113.10:37777/api/customer/" + getIntent().getExtras().getString("uuid") + "/products",
                MyToken.getInstance().getToken(), 101);
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        dismissDialog();
        if (msg.what == 101) {
            Products products = new Gson().fromJson(msg.obj.toString(), Products.class);
            // A missing content leaves the adapter as it was.
            if (products.content != null) adapter.setContent(products.content);
        }
    }
}
