/*
 * Two-level region picker: the left list holds locations parsed from location.json in the app
 * assets, and the right list holds the cities of the tapped location. Tapping a location only
 * marks it and fills the city list. Tapping a city marks it, returns LOCATION and CITY to the
 * caller and closes the screen. A location and city passed in the intent are marked at start, and
 * the toolbar colour can also be set from the intent.
 */
package com.example.lovec.vintners.ui.personalresume;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.personalresume.City;
import com.example.lovec.vintners.entity.personalresume.Location;
import com.example.lovec.vintners.ui.base.BaseListTitleActivity;
import com.google.gson.reflect.TypeToken;
import com.zz.component.adapter.BaseAdapterHelper;
import com.zz.component.adapter.CommonAdapter;
import com.zz.utils.FileUtil;
import com.zz.utils.GsonUtil;

import java.util.List;

public class SelectLocalActivity extends BaseListTitleActivity {


    @Bind(R.id.listview1)
    ListView listview1;
    @Bind(R.id.listview2)
    ListView listview2;

    CommonAdapter<Location> localAdapter1 = new CommonAdapter<Location>(this, R.layout.item_select_local_first) {

        @Override
        public void onUpdate(BaseAdapterHelper helper, Location item, final int position) {
            ImageView imageView = helper.getView(R.id.iv_select);
            if (item.isSelected()) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
            helper.setText(R.id.item_tv, item.getLocationContent());

            // Selection is single: every flag is cleared before the tapped one is set, and setData
            // is called again with the same list so the check icons redraw.
            helper.setOnClickListener(R.id.ll_bg, v -> {
                List<Location> datas = getData();
                location = datas.get(position);//被选中的栏目
                for (int i = 0; i < datas.size(); i++) {
                    datas.get(i).setSelected(false);
                }
                datas.get(position).setSelected(true);
                localAdapter1.setData(datas);
                // The cities come from this row's own item, so the right list always shows the
                // cities of the location just marked.
                List<City> cities = item.getCities();
                localAdapter2.setData(cities);
                // selectLocation is also set at startup when the passed location is found.
                selectLocation = datas.get(position);

            });

        }
    };
    CommonAdapter<City> localAdapter2 = new CommonAdapter<City>(this, R.layout.item_select_local_second) {

        @Override
        public void onUpdate(BaseAdapterHelper helper, City item, final int position) {
            ImageView imageView = helper.getView(R.id.iv_select);

            if (item.isSelected()) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }

            helper.setText(R.id.item_tv, item.getCityContent());
            helper.setOnClickListener(R.id.ll_bg, v -> {
                List<City> datas = getData();
                city = datas.get(position);
                for (int i = 0; i < datas.size(); i++) {
                    datas.get(i).setSelected(false);
                }
                datas.get(position).setSelected(true);
                localAdapter2.setData(datas);
                // Both calls that fill the city list run after selectLocation has been assigned,
                // so LOCATION is sent non-null with the chosen city.
                selectCity = datas.get(position);

                Intent intent = new Intent();

                // 把返回数据存入Intent
                intent.putExtra("LOCATION", selectLocation);
                intent.putExtra("CITY", selectCity);
                // 设置返回数据
                setResult(RESULT_OK, intent);
                // 关闭Activity
                finish();
            });
        }
    };
    /**
     * Reads and parses the asset file on each call; the result backs the location list, and the
     * start-up marks are set on these objects.
     */
    private List<Location> getaddressinfo() {
        String locationJsonStr = FileUtil.readAssets(this, "location.json");
        List<Location> datas = GsonUtil.fromJson(locationJsonStr, new TypeToken<List<Location>>() {
        }.getType());
        return datas;
    }
    /**
     * Hold the intent's LOCATION and CITY at start, then the last tapped location and city; the
     * values returned to the caller come from selectLocation and selectCity instead.
     */
    private Location location;
    private City city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(R.layout.activity_select_local);
        ButterKnife.bind(this);
        setToolbarTitle("选择地区");
        initViews();

    }
    Location selectLocation;
    City selectCity;

    void initViews() {
        listview1.setAdapter(localAdapter1);
        listview2.setAdapter(localAdapter2);
        List<Location> locations = getaddressinfo();
        localAdapter1.setData(locations);


        location = (Location) getIntent().getSerializableExtra("LOCATION");
        city = (City) getIntent().getSerializableExtra("CITY");
        // When TITLE_COLOR is absent this falls back to the color_toolbar resource id, and the
        // value is passed unchanged to setToolbarColor.
        int titleColor = getIntent().getIntExtra("TITLE_COLOR", R.color.color_toolbar);

        setToolbarColor(titleColor);

        if (location != null) {
            // contains and indexOf match through Location.equals, so the passed object need not
            // come from the parsed list; the list's own entry is the one that gets marked.
            if (locations.contains(location)) {
                int pl = locations.indexOf(location);
                locations.get(pl).setSelected(true);
                selectLocation = locations.get(pl);
                localAdapter1.setData(locations);
                // The city is only looked for inside the found location; if either lookup fails,
                // the city list stays empty until a location is tapped.
                if (city != null) {
                    if (locations.get(pl).getCities().contains(city)) {
                        int pc = locations.get(pl).getCities().indexOf(city);
                        locations.get(pl).getCities().get(pc).setSelected(true);
                        localAdapter2.setData(locations.get(pl).getCities());
                    }
                }
            }
        }


    }
}
