/*
 * Lists the products the user follows in a vertical RecyclerView and unfollows one after a confirm
 * dialog. initAfter sets up the list and sends the list request with the access token;
 * onHandleMessage loads the reply for code LIST into the adapter, and for code UNFOLLOW drops the
 * row whose position unFollowDialog saved in removing. showGoodsDlg passes a wine to
 * PopUpProductBox for display.
 */
package com.example.lovec.vintners.frament.quotation_system;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.volley.Request;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.adapter.offer.MyPointProductAdapter;
import com.example.lovec.vintners.entity.quotation_system.FollowProduct;
import com.example.lovec.vintners.entity.quotation_system.QuteWine;
import com.example.lovec.vintners.json.Result;
import com.example.lovec.vintners.ui.quotation_system.base.BaseFragment;
import com.example.lovec.vintners.view.PopUpProductBox;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 我的关注: the followed products, each with its nearest quote; a long press unfollows.
 */
public class FragmentFollowProduct extends BaseFragment {
    static final String URL = "http://offer.vintner.example/api/sd/follow/products";
    static final String UNFOLLOW_URL = "http://offer.vintner.example/api/sd/follow/product?pid=";
    /**
     * Request codes passed to the base request methods and matched against msg.what in
     * onHandleMessage.
     */
    static final int LIST = 1, UNFOLLOW = 3;

    MyPointProductAdapter adapter;
    /**
     * Position of the row to drop once the DELETE reply arrives; -1 means none is pending, and
     * only one position is held at a time.
     */
    int removing = -1;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_follow_product;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        RecyclerView list = findViewById(R.id.follow_product_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MyPointProductAdapter(this);
        list.setAdapter(adapter);
        // The list is requested once, here, when the view is set up.
        myStringRequest(URL, token(), LIST);
    }

    String token() {
        // Reads the access token from the application's token map on each call, so the fragment
        // must be attached for getActivity() to work.
        return ((MyApplication) getActivity().getApplication()).getMapToken().get("access_token");
    }

    @Override
    public void onHandleMessage(Message msg) {
        if (msg.what == LIST) {
            // The TypeToken keeps the generic list type for Gson; a null result or null content
            // leaves the adapter's current rows.
            Result<ArrayList<FollowProduct>> result = new Gson().fromJson((String) msg.obj,
                    new TypeToken<Result<ArrayList<FollowProduct>>>() {}.getType());
            if (result != null && result.getContent() != null)
                adapter.replace(result.getContent());
        } else if (msg.what == UNFOLLOW && removing >= 0) {
            adapter.remove(removing);
            // Reset so a later reply cannot remove a second row.
            removing = -1;
        }
    }

    public void unFollowDialog(final int position) {
        final MaterialDialog dialog = new MaterialDialog(getActivity());
        // The first button only dismisses; the second dismisses and sends the unfollow.
        dialog.content("是否取消关注" + adapter.getItem(position).getProduct().getProductName() + "？")
                .btnText("取消", "确定").show();
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                // Saved before the request because onHandleMessage removes the row by this stored
                // index.
                removing = position;
                // The product's pid goes in the query string, with a null body and the DELETE
                // method.
                myStringRequestMethod(UNFOLLOW_URL + adapter.getItem(position).getPid(), null, token(), UNFOLLOW, Request.Method.DELETE);
            }
        });
    }

    public void showGoodsDlg(QuteWine wine) {
        new PopUpProductBox().showGoodsDlg(wine, getActivity());
    }
}
