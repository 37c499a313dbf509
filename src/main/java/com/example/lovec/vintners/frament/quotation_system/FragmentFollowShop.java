/*
 * Shows the user's followed shops as plain text rows: initAfter attaches an ArrayAdapter and
 * requests the list with the access token under code 1, and onHandleMessage turns the reply into
 * one line per shop.
 */
package com.example.lovec.vintners.frament.quotation_system;

import android.os.Bundle;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.json.Result;
import com.example.lovec.vintners.json.offer.Shop;
import com.example.lovec.vintners.ui.quotation_system.base.BaseFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 我的关注: the followed shops.
 */
public class FragmentFollowShop extends BaseFragment {
    static final String URL = "http://offer.vintner.example/api/sd/follow/shops";

    ArrayAdapter<String> adapter;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_follow_shop;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.follow_shop_list)).setAdapter(adapter);
        myStringRequest(URL, ((MyApplication) getActivity().getApplication()).getMapToken().get("access_token"), 1);
    }

    @Override
    public void onHandleMessage(Message msg) {
        // Only replies with code 1, the one sent in initAfter, are handled.
        if (msg.what != 1) return;
        Result<ArrayList<Shop>> result = new Gson().fromJson((String) msg.obj,
                new TypeToken<Result<ArrayList<Shop>>>() {}.getType());
        // A reply that parses to null or has no content keeps the old rows.
        if (result == null || result.getContent() == null) return;
        // Clearing first makes each reply replace the list; a shop named A in city B reads "A  B".
        adapter.clear();
        for (Shop shop : result.getContent())
            adapter.add(shop.getBusinessName() + "  " + shop.getCity());
    }
}
