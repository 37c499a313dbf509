package com.velrivex.city;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.velrivex.adapter.CircleCityAdapter;
import com.velrivex.bean.CircleCity;
import com.example.base_library.RecyclerItemClickListener;
import com.example.control_library.sortlistview.CharacterParser;
import com.example.control_library.sortlistview.SideBar;
import com.example.lovec.vintners.R;
import com.evronia.common.ContactsPinyinComparator;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_circle_city_list)
public class CityListActivity extends Activity{

    /**
     * This id comes from the IM library's R class, not the app's R, so the layout must hold a view
     * with that library's id.
     */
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

    List<CircleCity> contactList = new ArrayList<>();
    LinearLayoutManager layoutManager;



    @AfterViews
    void initView(){

        recyclerView2.setLayoutManager(getManager());

        // The side bar shows the touched letter in this dialog view.
        sideBar.setTextView(tv_dialog);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new ContactsPinyinComparator();
        mAdapter = new CircleCityAdapter();
        recyclerView2.setAdapter(mAdapter);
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
                // Search runs only for non-empty text, so clearing the box triggers no call.
                if(!TextUtils.isEmpty(str)){
                    search(str);
                }
            }
        });

        recyclerView2.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView2, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

    }

    void getCityList() {

    }


    @Click(R.id.back)
    void back(){ finish();}

    void search(String keyWords){
        if (TextUtils.isEmpty(keyWords)){
            return;
        }else {
            List<CircleCity> filterDataList = new ArrayList<>();
        }
    }


    /**
     * Each call builds a new manager and replaces the stored field.
     */
    public LinearLayoutManager getManager(){
        layoutManager = new LinearLayoutManager(this);
        // Lets the list size itself to its content under wrap_content.
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        return layoutManager;
    }


}
