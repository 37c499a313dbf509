/*
 * Lists the products held in one warehouse and can start a scan-out batch from it. initAfter
 * builds the adapter from the "mode" and warehouse extras and requests the product index as code
 * 100; onHandleMessage fills the adapter and shows or hides the loading view. scanOut posts a
 * batch request as code 101. The out and batch uuids in that reply open ScanCodeWarehouseActivity
 * in "product_out" mode.
 */
package com.example.cloudlibrary.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.base_library.BaseActivity;
import com.example.base_library.token.MyToken;
import com.example.cloudlibrary.R;
import com.example.cloudlibrary.adapter.WarehouseListAdapter;
import com.example.cloudlibrary.json.warehouse.WarehouseProduct;
import com.example.control_library.MyLayoutManager;
import com.example.data_library.batchNumber.StockNumber;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WarehouseListActivity extends BaseActivity {
    WarehouseListAdapter adapter;
    /**
     * Warehouse uuid from the "warehouse_uuid" extra, used in the index query, the batch request
     * and the scanner's bundle.
     */
    String warehouse;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_order_wait_goods;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        warehouse = bundle.getString("warehouse_uuid");
        ((TextView) findViewById(R.id.order_title)).setText("out".equals(bundle.getString("type")) ? "出库" : "入库");
        adapter = new WarehouseListAdapter(this, bundle.getString("mode"), warehouse);
        RecyclerView list = (RecyclerView) findViewById(R.id.orders_list);
        list.setLayoutManager(MyLayoutManager.getLayoutManager(this, 1));
        list.setAdapter(adapter);
        myStringRequest("http://api.cloudwms.example/public/wms/warehouse_product_index?warehouse=" + warehouse,
                MyToken.getInstance().getToken(), 100);
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        if (msg.what == 100) {
            WarehouseProduct product = new Gson().fromJson(msg.obj.toString(), WarehouseProduct.class);
            // A reply without content leaves the adapter's current rows as they are.
            if (product.getContent() != null)
                adapter.setContent((ArrayList) product.getContent());
            // The loading view stays visible while the adapter has no rows, so it also serves as
            // the empty state.
            findViewById(R.id.mloding).setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        } else if (msg.what == 101) {
            StockNumber stockNumber = new Gson().fromJson(msg.obj.toString(), StockNumber.class);
            Bundle bundle = new Bundle();
            bundle.putString("warehouse_uuid", warehouse);
            bundle.putString("out_uuid", stockNumber.getContent().getOut_uuid());
            bundle.putString("batch_uuid", stockNumber.getContent().getBatch_uuid());
            // Both mode and mark are "product_out", the same type sent in the batch request.
            bundle.putString("mode", "product_out");
            bundle.putString("mark", "product_out");
            openActivity(ScanCodeWarehouseActivity.class, bundle);
        }
    }

    /** 出库: a scan-out batch for this warehouse, then the scanner in its out mode */
    public void scanOut() {
        // The reply to this request comes back to onHandleMessage as code 101.
        Map<String, String> map = new HashMap<>();
        map.put("warehouse", warehouse);
        map.put("type", "product_out");
        myStringRequestPost("http://api.example/public/code/warehouse_batch", map, MyToken.getInstance().getToken(), 101);
    }
}
