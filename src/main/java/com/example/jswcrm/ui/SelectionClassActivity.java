/*
 * Shows a fixed list of either address types or contact types, chosen by the "type" extra. The
 * tapped name comes back under "type" and its one-based number under "id", with result code 101.
 */
package com.example.jswcrm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.base_library.BaseActivity;
import com.example.jswcrm.R;

/**
 * Picks a class: type "1" an address type, "2" a kind of contact information; the name comes back
 * as "type", its number as "id".
 */
public class SelectionClassActivity extends BaseActivity {
    /**
     * Order matters: a name's index plus one is the id returned, so "门店地址" returns "2".
     */
    static final String[] ADDRESS_TYPES = {"公司地址", "门店地址", "仓库地址", "收货地址"};
    static final String[] INFORMATION_TYPES = {"手机", "座机", "邮箱", "微信", "QQ"};

    @Override
    public int getLayoutResource() {
        return R.layout.activity_selection_class;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        // Only "1" selects address types; any other value, or a missing one, selects contact
        // types.
        final String[] classes = "1".equals(getIntent().getExtras().getString("type")) ? ADDRESS_TYPES : INFORMATION_TYPES;
        ListView list = (ListView) findViewById(R.id.selection_class_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, classes));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is position + 1 as a string; tapping "邮箱", the third contact type,
                // returns "3".
                setResult(101, new Intent().putExtra("type", classes[position]).putExtra("id", String.valueOf(position + 1)));
                finish();
            }
        });
    }
}
