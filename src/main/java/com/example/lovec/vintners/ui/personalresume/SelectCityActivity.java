/*
 * Lists the ValueObject items from the "LIST" extra using the industry picker's row layout.
 * Tapping a row returns that item's id as "data1" and its value as "data2" with RESULT_OK, then
 * closes. The title bar takes a color resource from the "TITLE_COLOR" extra and falls back to
 * color_toolbar.
 */
package com.example.lovec.vintners.ui.personalresume;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.products.ValueObject;
import com.example.lovec.vintners.ui.base.BaseListTitleActivity;
import com.zz.component.adapter.BaseAdapterHelper;
import com.zz.component.adapter.CommonAdapter;

import java.util.List;

/**
 * Picks one area of the "LIST" extra; returns its id as "data1" and its name as "data2".
 */
public class SelectCityActivity extends BaseListTitleActivity {

    /**
     * Built during field initialisation with the activity as context; it is only given to the list
     * and filled in onCreate.
     */
    CommonAdapter<ValueObject> adapter = new CommonAdapter<ValueObject>(this, R.layout.item_select_industry) {
        @Override
        public void onUpdate(BaseAdapterHelper helper, ValueObject item, int position) {
            helper.setText(R.id.item_tv, item.getValue());
            // The click is bound to the row's text view, not the whole row, and the lambda keeps
            // this row's item.
            helper.setOnClickListener(R.id.item_tv, v -> {
                setResult(RESULT_OK, new Intent().putExtra("data1", item.getId()).putExtra("data2", item.getValue()));
                finish();
            });
        }
    };

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come after super.onCreate, which sets the container that addView fills, and before
        // the listview lookup below.
        addView(R.layout.activity_select_industry);
        setToolbarTitle("选择区域");
        // The extra is a resource id, not a color value, because setToolbarColor calls
        // setBackgroundResource.
        setToolbarColor(getIntent().getIntExtra("TITLE_COLOR", R.color.color_toolbar));
        ListView listview = (ListView) findViewById(R.id.listview);
        listview.setAdapter(adapter);
        adapter.setData((List<ValueObject>) getIntent().getSerializableExtra("LIST"));
    }
}
