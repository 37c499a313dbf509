/*
 * Shows a product's attribute list in a RecyclerView that is set up once the layout is ready.
 */
package com.example.jswcrm.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.example.base_library.BaseFragment;
import com.example.control_library.MyLayoutManager;
import com.example.jswcrm.R;
import com.example.jswcrm.adapter.ParameterDetailsAdapter;
import com.example.jswcrm.json.product.GoodsAttrsBean;

import java.util.ArrayList;

/**
 * A product's attributes, name: value.
 */
public class ParameterDetailsFragment extends BaseFragment {
    ArrayList<GoodsAttrsBean> goods_attrs;

    public ParameterDetailsFragment(ArrayList<GoodsAttrsBean> goods_attrs) {
        // A null list becomes an empty one, so the adapter always gets a list and the screen just
        // shows no rows.
        this.goods_attrs = goods_attrs == null ? new ArrayList<GoodsAttrsBean>() : goods_attrs;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_parameter_details;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) findViewById(R.id.parameter_list);
        list.setLayoutManager(MyLayoutManager.getLayoutManager(getActivity(), 1));
        list.setAdapter(new ParameterDetailsAdapter(goods_attrs));
    }

    /**
     * Nothing to fetch; all the data comes through the constructor.
     */
    @Override
    protected void lazyLoad() {
    }
}
