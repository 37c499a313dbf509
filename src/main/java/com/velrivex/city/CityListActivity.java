/*
 * Lists the cities from the app's location.json, grouped by the first letter of their pinyin, and
 * narrows them by name as the user types. getCityList fills contactList once, sorted, and hands it
 * to the adapter. search and an emptied search box then swap the adapter between a filtered copy
 * and that full list. Tapping a row stores the city's name in CircleCitySelect, broadcasts
 * "CircleFragment_city" and closes the screen.
 */
package com.velrivex.city;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.example.data_library.CircleCitySelect;
import com.example.lovec.vintners.entity.personalresume.City;
import com.example.lovec.vintners.entity.personalresume.Location;
import com.google.gson.reflect.TypeToken;
import com.velrivex.adapter.CircleCityAdapter;
import com.velrivex.bean.CircleCity;
import com.example.base_library.RecyclerItemClickListener;
import com.example.control_library.sortlistview.CharacterParser;
import com.example.control_library.sortlistview.SideBar;
import com.example.lovec.vintners.R;
import com.evronia.common.ContactsPinyinComparator;
import com.zz.utils.FileUtil;
import com.zz.utils.GsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_circle_city_list)
public class CityListActivity extends Activity{

    @ViewById(com.alibaba.mobileim.R.id.title_button)
    RippleView rv_button;
    @ViewById(R.id.edit_autosearch)
    EditText mSearchEdit;
    @ViewById(R.id.user_name_list2)
    RecyclerView recyclerView2;

    @ViewById(R.id.product_managment_Dialog)
    TextView tv_dialog;
    @ViewById(R.id.product_managment_Sidrbar)
    SideBar sideBar;

    CircleCityAdapter mAdapter;
    private CharacterParser characterParser;
    private ContactsPinyinComparator pinyinComparator;

    /**
     * The full sorted city list, filled once by getCityList. search builds filtered lists from it,
     * and clearing the box gives this same list back to the adapter.
     */
    List<CircleCity> contactList = new ArrayList<>();
    LinearLayoutManager layoutManager;



    @AfterViews
    void initView(){

        recyclerView2.setLayoutManager(getManager());

        sideBar.setTextView(tv_dialog);
        // characterParser must exist before getCityList runs, since getCityList calls it for every
        // city's initial.
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new ContactsPinyinComparator();
        // The adapter is created and attached before getCityList, which pushes the loaded cities
        // straight into it.
        mAdapter = new CircleCityAdapter();
        recyclerView2.setAdapter(mAdapter);
        getCityList();
        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
            }
        });

        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String str = editable.toString();
                // Search runs only for non-empty text; clearing the box restores the full list.
                if(!TextUtils.isEmpty(str)){
                    search(str);
                } else {
                    mAdapter.setCities(contactList);
                }
            }
        });

        recyclerView2.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView2, new RecyclerItemClickListener.OnItemClickListener() {
            // position indexes whatever list the adapter holds now, so after a search it picks
            // from the filtered cities rather than contactList.
            @Override
            public void onItemClick(View view, int position) {
                // The circle titles and reloads its feed with this city on the broadcast.
                CircleCitySelect.getInstance().setCity(mAdapter.getCities().get(position).getName());
                LocalBroadcastManager.getInstance(CityListActivity.this).sendBroadcast(new Intent("CircleFragment_city"));
                finish();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

    }

    /**
     * The cities of the app's own city data (assets/location.json), sorted by the first letter of
     * their pinyin; a city whose pinyin starts with no letter is filed under "#".
     */
    void getCityList() {
        List<Location> locations = GsonUtil.fromJson(FileUtil.readAssets(this, "location.json"), new TypeToken<List<Location>>() {
        }.getType());
        for (Location location : locations) {
            for (City city : location.getCities()) {
                // The first character of the city's spelling, upper-cased: a spelling starting
                // with "b" gives "B"; anything outside A-Z, such as a digit, files the city under
                // "#".
                String sortString = characterParser.getSelling(city.getCity()).substring(0, 1).toUpperCase();
                contactList.add(new CircleCity(city.getCity(), sortString.matches("[A-Z]") ? sortString : "#"));
            }
        }
        // Sorts contactList in place, so both the full list and every filtered list built from it
        // keep the letter order.
        Collections.sort(contactList, pinyinComparator);
        mAdapter.setCities(contactList);
    }


    @Click(R.id.back)
    void back(){ finish();}

    void search(String keyWords){
        // Empty keywords leave whatever list is shown untouched; restoring the full list is done
        // by afterTextChanged instead.
        if (TextUtils.isEmpty(keyWords)){
            return;
        }else {
            List<CircleCity> filterDataList = new ArrayList<>();
            for (CircleCity city : contactList) {
                // contains is a case-sensitive substring match on the stored name. Walking
                // contactList in order keeps the result sorted, and no match gives an empty list.
                if (city.getName().contains(keyWords)) {
                    filterDataList.add(city);
                }
            }
            mAdapter.setCities(filterDataList);
        }
    }


    public LinearLayoutManager getManager(){
        layoutManager = new LinearLayoutManager(this);
        // Auto-measure lets the RecyclerView size itself to its rows.
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        return layoutManager;
    }


}
