/*
 * Fetches the company list once at start, fills a plain text list with the names, and returns the
 * tapped company. companies and names grow in step in onHandleMessage, so a row's position indexes
 * the same company in both lists.
 */
package com.example.cloudlibrary.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.base_library.BaseActivity;
import com.example.base_library.token.MyToken;
import com.example.cloudlibrary.R;
import com.example.cloudlibrary.json.logistics.LogisticsCompanyContent;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Picks the logistics company of a shipment; it comes back as "Shipping_name".
 */
public class LogisticsCompanyListActivity extends BaseActivity {
    ArrayList<LogisticsCompanyContent> companies = new ArrayList<>();
    ArrayAdapter<String> names;

    /**
     * Matches a response of the form {"content": [...]}; Gson ignores any other fields.
     */
    static class Companies {
        ArrayList<LogisticsCompanyContent> content;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_logistics_company_list;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        ListView list = (ListView) findViewById(R.id.logistics_list);
        // Backed by a growable ArrayList so that names.add works; ArrayAdapter refreshes the list
        // after each add.
        names = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(names);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The extra holds the whole LogisticsCompanyContent as a Serializable, not just
                // the name, so the receiver must read it with getSerializableExtra.
                setResult(RESULT_OK, new Intent().putExtra("Shipping_name", companies.get(position)));
                finish();
            }
        });
        // 101 is the code onHandleMessage checks for this response.
        myStringRequest("http://api.shop.example/public/code/shipping_list", MyToken.getInstance().getToken(), 101);
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        if (msg.what == 101) {
            Companies answer = new Gson().fromJson(msg.obj.toString(), Companies.class);
            // A response without content adds nothing, and the list stays empty.
            if (answer.content != null) {
                companies.addAll(answer.content);
                for (LogisticsCompanyContent c : answer.content) {
                    names.add(c.getShipping_name());
                }
            }
        }
    }
}
