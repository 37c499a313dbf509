/*
 * Lists the orders waiting to be received into the warehouse named by the "warehouse" extra.
 * onRefresh sends one request with code 100. onHandleMessage ends the refresh, dismisses the
 * dialog, clears the adapter and either fills it or shows the loading page as an empty state. A
 * reply with any other code shows the page's second image instead. The request carries no page
 * parameter, so load-more fetches nothing and only stops its spinner.
 */
package com.example.cloudlibrary.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.andexert.library.RippleView;
import com.example.base_library.BaseActivity;
import com.example.base_library.token.MyToken;
import com.example.cloudlibrary.R;
import com.example.cloudlibrary.adapter.OrderWaitGoodsAdapter;
import com.example.cloudlibrary.json.orderWaitGoods.OrderWaitGoods;
import com.example.control_library.MyLayoutManager;
import com.example.control_library.loadingView.LoadingPage;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

public class OrderWaitGoodsActivity extends BaseActivity implements XRecyclerView.LoadingListener {


    String warehouse;
    XRecyclerView orders_list;
    LoadingPage mloding;
    OrderWaitGoodsAdapter adapter;
    int page = 1;



    @Override
    public int getLayoutResource() {
        return R.layout.activity_order_wait_goods;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        warehouse = getIntent().getExtras().getString("warehouse");
        orders_list = (XRecyclerView) findViewById(R.id.orders_list);
        orders_list.setLayoutManager(MyLayoutManager.getLayoutManager(this, 1));
        orders_list.setHasFixedSize(true);
        orders_list.setRefreshProgressStyle(22);
        orders_list.setLoadingMoreProgressStyle(7);
        orders_list.setArrowImageView(com.example.jswcrm.R.drawable.iconfont_downgrey);
        orders_list.setLoadingListener(this);
        // The adapter also receives the warehouse name alongside the rows it will display.
        adapter=new OrderWaitGoodsAdapter(this,warehouse);
        orders_list.setAdapter(adapter);


        mloding = (LoadingPage) findViewById(R.id.mloding);
        // Retry hides the page and reissues the same request through onRefresh.
        mloding.setOnLoadReapplication(new LoadingPage.OnLoadReapplication() {
            @Override
            public void loadReapplication(RippleView rippleView) {
                mloding.setVisibility(View.GONE);
                onRefresh();

            }
        });
        // The dialog is shown only for the first load; pull to refresh relies on the list's own
        // indicator, and onHandleMessage dismisses both.
        showDialog("订单读取中...");
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // page is reset here but is not part of the query.
        page = 1;
        myStringRequest("http://api.service.example/public/wms/warehouse_wait_in?warehouse=" + warehouse, MyToken.getInstance().getToken(), 100);
    }

    @Override
    public void onLoadMore() {
        orders_list.loadMoreComplete();

    }


    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Ends the refresh indicator for every reply, including the first load, which started
        // without a pull.
        orders_list.refreshComplete();
        dismissDialog();
        if (msg.what == 100) {
            Gson gson = new Gson();
            OrderWaitGoods orderWaitGoods = gson.fromJson(msg.obj.toString(), OrderWaitGoods.class);
            // Clearing before filling makes each refresh replace the rows rather than append to
            // them.
            adapter.clear();
            // Null or empty content, for example a list of size 0, shows empty-state image 1 over
            // the list.
            if (orderWaitGoods.getContent() != null && orderWaitGoods.getContent().size() > 0) {
                mloding.setVisibility(View.GONE);
                adapter.setOrderWaitGoodsContents((ArrayList) orderWaitGoods.getContent());
            } else {
                mloding.setLodingImg(1);
                mloding.setVisibility(View.VISIBLE);
            }
        } else {
            // Any message other than 100 shows image 2, whose retry action reruns onRefresh.
            mloding.setLodingImg(2);
            mloding.setVisibility(View.VISIBLE);
        }
    }
}
