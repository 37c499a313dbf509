/*
 * Shows the sales trend of the product whose code comes in "goodsCode", for the company and
 * channel given as extras. initAfter titles the screen with that code and sends request 101.
 * onHandleMessage parses the reply into Trend and writes one text line per Point.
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
 * A product's sales trend in a channel: one line a period.
 */
public class ProductTrendActivity extends BaseActivity {
    TextView trend_title, trend_list;

    /**
     * Gson binding targets matched to the reply's JSON keys by field name.
     */
    static class Trend {
        List<Point> content;
    }

    static class Point {
        String date;
        Double amount;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_product_trend;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        trend_title = (TextView) findViewById(R.id.trend_title);
        trend_list = (TextView) findViewById(R.id.trend_list);
        trend_title.setText(bundle.getString("goodsCode"));
        // The companyId and channel extras are appended to the query as given, without encoding.
        myStringRequest("http://203.0.113.10:37777/api/products/" + bundle.getString("goodsCode") + "/trend?companyId="
                + bundle.getString("companyId") + "&channel=" + bundle.getString("channel"), MyToken.getInstance().getToken(), 101);
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        if (msg.what == 101) {
            Trend trend = new Gson().fromJson(msg.obj.toString(), Trend.class);
            StringBuilder text = new StringBuilder();
            if (trend.content != null) {
                for (Point p : trend.content) {
                    // For example, amount 120.5 gives "<date>  120.5", and a missing amount prints
                    // "null".
                    text.append(p.date).append("  ").append(p.amount).append('\n');
                }
            }
            // When content is missing or empty, the list is cleared.
            trend_list.setText(text);
        }
    }
}
