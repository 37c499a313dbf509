/*
 * Shows a product's stock entries in one warehouse as plain text lines, reusing the trend screen's
 * layout. initAfter titles the screen with "goods_code" and sends request 101 with the warehouse,
 * goods_code and channel extras. onHandleMessage parses the reply into Records and writes one line
 * per Record.
 */
package com.example.jswcrm.ui;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.example.base_library.BaseActivity;
import com.example.base_library.token.MyToken;
import com.example.jswcrm.R;
import com.google.gson.Gson;

import java.util.List;

/**
 * A product's stock records in a warehouse: one line an entry, in or out.
 */
public class StockDetailsActivity extends BaseActivity {
    TextView trend_list;

    /**
     * Gson binding targets whose field names must match the reply's JSON keys.
     */
    static class Records {
        List<Record> content;
    }

    static class Record {
        String time;
        String type;
        Integer number;
    }

    @Override
    public int getLayoutResource() {
        // This shares the layout with ProductTrendActivity, which is where the trend_title and
        // trend_list ids come from.
        return R.layout.activity_product_trend;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        ((TextView) findViewById(R.id.trend_title)).setText(bundle.getString("goods_code"));
        trend_list = (TextView) findViewById(R.id.trend_list);
        myStringRequest("http://api.example/public/code/warehouse_stock?warehouse=" + bundle.getString("warehouse") + "&goods_code="
                + bundle.getString("goods_code") + "&channel=" + bundle.getString("channel"), MyToken.getInstance().getToken(), 101);
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        if (msg.what == 101) {
            Records records = new Gson().fromJson(msg.obj.toString(), Records.class);
            StringBuilder text = new StringBuilder();
            if (records.content != null) {
                for (Record r : records.content) {
                    // Each entry becomes time, type and number separated by two spaces; for
                    // example, number 20 ends the line with "  20". A missing field prints "null".
                    text.append(r.time).append("  ").append(r.type).append("  ").append(r.number).append('\n');
                }
            }
            // When content is missing or empty, the list is cleared.
            trend_list.setText(text);
        }
    }
}
