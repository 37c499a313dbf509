package com.example.cloudlibrary.fragment;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.example.base_library.BaseFragment;
import com.example.base_library.token.MyToken;
import com.example.cloudlibrary.R;
import com.google.gson.Gson;

import java.util.List;

/**
 * One tab of a product's stock details: its orders (type 1), stock out (2) or stock in (3) records.
 */
public class ProductStockDetailsFragment extends BaseFragment {
    String type, warehouse, goods_code, channel;

    static class Records {
        List<Record> content;
    }

    static class Record {
        String time;
        String name;
        Number number;
    }

    /** A fragment manager that restores this tab builds it so, and its arguments give the tab again. */
    public ProductStockDetailsFragment() {
    }

    public ProductStockDetailsFragment(String type, String warehouse, String goods_code, String channel) {
        Bundle arguments = new Bundle();
        arguments.putStringArray("tab", new String[] {type, warehouse, goods_code, channel});
        setArguments(arguments);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_product_stock_details;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        String[] tab = getArguments().getStringArray("tab");
        type = tab[0];
        warehouse = tab[1];
        goods_code = tab[2];
        channel = tab[3];
        myStringRequest("http://api.example/public/wms/warehouse_product_record?type=" + type + "&warehouse=" + warehouse
                + "&goods_code=" + goods_code + "&channel=" + channel, MyToken.getInstance().getToken(), 100);
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onHandleMessage(Message msg) {
        // Records that answer after the tab's view has gone have nothing to show on.
        if (msg.what == 100 && findViewById(R.id.stock_details_list) != null) {
            Records records = new Gson().fromJson(msg.obj.toString(), Records.class);
            StringBuilder text = new StringBuilder();
            if (records.content != null) {
                for (Record r : records.content) {
                    text.append(r.time).append("  ").append(r.name).append("  ").append(r.number).append('\n');
                }
            }
            ((TextView) findViewById(R.id.stock_details_list)).setText(text);
        }
    }
}
