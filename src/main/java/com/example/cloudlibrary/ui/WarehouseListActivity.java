package com.example.cloudlibrary.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.base_library.BaseActivity;
import com.example.base_library.token.MyToken;
import com.example.cloudlibrary.R;
import com.example.cloudlibrary.adapter.WarehouseListAdapter;
import com.example.cloudlibrary.json.warehouse.WarehouseProduct;
import com.example.control_library.MyLayoutManager;
import com.google.gson.Gson;

import java.util.ArrayList;

public class WarehouseListActivity extends BaseActivity {
    WarehouseListAdapter adapter;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_order_wait_goods;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        ((TextView) findViewById(R.id.order_title)).setText("out".equals(bundle.getString("type")) ? "出库" : "入库");
        adapter = new WarehouseListAdapter(this, bundle.getString("mode"), bundle.getString("warehouse_uuid"));
        RecyclerView list = (RecyclerView) findViewById(R.id.orders_list);
        list.setLayoutManager(MyLayoutManager.getLayoutManager(this, 1));
        list.setAdapter(adapter);
        myStringRequest("http://api.cloudwms.example/public/wms/warehouse_product_index?warehouse=" + bundle.getString("warehouse_uuid"),
                MyToken.getInstance().getToken(), 100);
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        if (msg.what == 100) {
            WarehouseProduct product = new Gson().fromJson(msg.obj.toString(), WarehouseProduct.class);
            if (product.getContent() != null)
                adapter.setContent((ArrayList) product.getContent());
        }
    }
}
