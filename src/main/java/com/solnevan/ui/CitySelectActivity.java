/*
 * Builds a list of city names from a raw CSV resource, with "不限" first and the first cached city
 * second when it is not already listed. The list is shown in a plain ListView. A tap returns that
 * entry as a one-element SelectRes under the "result" extra and closes the activity. The resource
 * is read on the main thread inside onCreate.
 */
package com.solnevan.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.lovec.vintners.R;
import com.solnevan.cache.RecruitCache;
import com.solnevan.entity.Cityinfo;
import com.solnevan.entity.SelectRes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CitySelectActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<String> names = new ArrayList<>();
        // Position 0 is always this no-limit entry, so its Cityinfo id becomes "0".
        names.add("不限");
        try (BufferedReader in = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.pre_lib_area), "UTF-8"))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] row = line.split(",");
                // Only rows with exactly three comma-separated fields and a second field equal to
                // "2" are kept, and the third field becomes the shown name. For example,
                // "a,2,Name" yields Name, while a row whose name contains a comma has more fields
                // and is dropped.
                if (row.length == 3 && row[1].equals("2")) {
                    names.add(row[2]);
                }
            }
        } catch (IOException e) {
            // A failed read keeps the names gathered so far, which is at least the no-limit entry.
            e.printStackTrace();
        }
        // The first cached city goes in at index 1 only when it is non-null and not already in the
        // list, so no name appears twice.
        if (RecruitCache.city != null && !RecruitCache.city.isEmpty() && RecruitCache.city.get(0).getCity_name() != null
                && !names.contains(RecruitCache.city.get(0).getCity_name())) {
            names.add(1, RecruitCache.city.get(0).getCity_name());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Cityinfo city = new Cityinfo();
                // The id is the list position, not a value from the resource: tapping the third
                // row gives id "2".
                city.setId(String.valueOf(position));
                city.setCity_name(names.get(position));
                List<Cityinfo> list = new ArrayList<>();
                list.add(city);
                SelectRes res = new SelectRes();
                res.setList(list);
                setResult(RESULT_OK, new Intent().putExtra("result", res));
                finish();
            }
        });
        setContentView(listView);
    }
}
