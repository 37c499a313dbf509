/*
 * Fills the two columns of a PSFilterFragment picker with areas: load requests the provinces,
 * picking a province requests its districts, and onHandleMessage shows each reply in column 0 or
 * 1. Row 0 of column 0 is the 全国 entry added ahead of the provinces, so province rows sit one
 * position after their list index.
 */
package com.example.lovec.vintners.frament.quotation_system;

import android.os.Message;

import com.example.lovec.vintners.json.Result;
import com.example.lovec.vintners.json.areas.Areas;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 节点区域: the whole country, a province, or one of the chosen province's districts.
 */
public class PSDistrictFragment extends PSFilterFragment {
    static final int PROVINCES = 1, DISTRICTS = 3;
    ArrayList<Areas> provinces, districts;

    public static PSDistrictFragment newInstance() {
        return new PSDistrictFragment();
    }

    @Override
    void load() {
        myStringRequest(OFFER + "areas", token(), PROVINCES);
    }

    @Override
    void onPick(int column, int position) {
        if (column == 1) {
            // Column 1 holds only districts, so the position indexes districts directly.
            choose(2, districts.get(position).getName(), position);
        } else if (position == 0) {
            choose(2, "全国", 0);
            // Choosing the whole country empties the district column.
            show(1, new ArrayList<String>());
        } else {
            // Row 0 is 全国, so row 3 maps to provinces index 2.
            Areas province = provinces.get(position - 1);
            choose(2, province.getName(), position);
            myStringRequest(OFFER + "areas/" + province.getId(), token(), DISTRICTS);
        }
    }

    @Override
    public void onHandleMessage(Message msg) {
        if (msg.what != PROVINCES && msg.what != DISTRICTS) return;
        ArrayList<Areas> areas = new Gson().<Result<ArrayList<Areas>>>fromJson((String) msg.obj, new TypeToken<Result<ArrayList<Areas>>>() {}.getType()).getContent();
        List<String> rows = new ArrayList<>();
        if (msg.what == PROVINCES) rows.add("全国");
        for (Areas area : areas) rows.add(area.getName());
        // Kept so onPick can map a later tap back to the area it shows.
        if (msg.what == PROVINCES) provinces = areas;
        else districts = areas;
        show(msg.what == PROVINCES ? 0 : 1, rows);
    }
}
