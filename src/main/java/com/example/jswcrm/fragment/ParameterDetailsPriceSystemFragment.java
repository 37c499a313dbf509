/*
 * Once its view is set up, fetches a product's e-shop prices by product code and fills a list with
 * them. The request is tagged 101 so that onHandleMessage, which receives the answer from the base
 * class, can pick it out and parse it with Gson.
 */
package com.example.jswcrm.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;

import com.example.base_library.BaseFragment;
import com.example.base_library.token.MyToken;
import com.example.control_library.MyLayoutManager;
import com.example.jswcrm.R;
import com.example.jswcrm.adapter.ParameterDetailsAdapter;
import com.example.jswcrm.json.product.GoodsAttrsBean;
import com.example.jswcrm.json.product.PriceSource;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * A product's prices in the e-shops (api/products/eshop/{code}).
 */
public class ParameterDetailsPriceSystemFragment extends BaseFragment {
    ArrayList<GoodsAttrsBean> goods_attrs;
    String code;
    ParameterDetailsAdapter adapter;

    public ParameterDetailsPriceSystemFragment(ArrayList<GoodsAttrsBean> goods_attrs, String code) {
        this.goods_attrs = goods_attrs;
        this.code = code;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_parameter_details;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) findViewById(R.id.parameter_list);
        list.setLayoutManager(MyLayoutManager.getLayoutManager(getActivity(), 1));
        // The adapter must exist before the request goes out, since the answer is delivered into
        // it.
        adapter = new ParameterDetailsAdapter(getActivity());
        list.setAdapter(adapter);
        // The code is appended to the path as given, and the saved token goes with the request.
        myStringRequest("http://203.0.113.10:37777/api/products/eshop/" + code, MyToken.getInstance().getToken(), 101);
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        if (msg.what == 101) {
            PriceSource priceSource = new Gson().fromJson(msg.obj.toString(), PriceSource.class);
            // An answer without content leaves the list empty instead of passing null on.
            if (priceSource.getContent() != null) {
                adapter.setContents(priceSource.getContent());
            }
        }
    }
}
