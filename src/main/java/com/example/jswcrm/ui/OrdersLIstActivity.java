/*
 * Shows a paged order list whose query depends on the type extra. Type "1" asks for one customer's
 * orders by customerUuid, and any other type passes the type itself; types "3" and "4" also set
 * their own title and hide the Viewable_contract button. onRefresh and onLoadMore share the page
 * counter and the ft flag: a refresh resets both and asks for page 0, while load-more advances the
 * page and clears ft. Every reply, tagged 101 on success, reaches onHandleMessage, which stops
 * both list indicators, clears the adapter for page 0 and passes the parsed orders on. It shows
 * the LoadingPage when page 0 is empty or the request failed.
 */
package com.example.jswcrm.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.example.base_library.BaseActivity;
import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.authority.authent.authority.Authority;
import com.example.base_library.token.MyToken;
import com.example.control_library.loadingView.LoadingPage;
import com.example.jswcrm.R;
import com.example.jswcrm.adapter.OrdersListAdapter;
import com.example.jswcrm.json.orders.Orders;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.Map;

public class OrdersLIstActivity extends BaseActivity implements XRecyclerView.LoadingListener, RippleView.OnRippleCompleteListener {
    XRecyclerView mlist;
    OrdersListAdapter adapter;
    Authority authority;
    Map<String, String> toKen;
    /**
     * Page index sent as the page query parameter; it starts at 0 and moves back by one when a
     * load-more request fails.
     */
    int page = 0;
    LoadingPage loadingPage;
    String type, customerUuid;
    /**
     * True only for type "1"; it makes both request methods use the customerUuid query instead of
     * the type query.
     */
    Boolean oType;
    RippleView Viewable_contract;
    TextView order_title;
    /**
     * True when the last request came from onRefresh and false when it came from onLoadMore;
     * onHandleMessage reads it to decide whether a failure should undo page++.
     */
    Boolean ft = true;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_orders_list;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        // The type extra must be present, because type.equals is called on it without a null
        // check; customerUuid is read only for type "1".
        Bundle bundle = getIntent().getExtras();
        type = bundle.getString("type");
        oType = false;
        if (type.equals("1")) {
            oType = true;
            customerUuid = bundle.getString("customerUuid");
        }
        order_title = (TextView) findViewById(R.id.order_title);
        authority = AuthorityBean.getInstance().getAuthority();
        toKen = MyToken.getInstance().getMapToken();
        Viewable_contract = (RippleView) findViewById(R.id.Viewable_contract);
        Viewable_contract.setOnRippleCompleteListener(this);
        if (type.equals("3") || type.equals("4")) {
            if (type.equals("3")) {
                order_title.setText("上级订单");
            } else if (type.equals("4")) {
                order_title.setText("下级订单");
            }
            Viewable_contract.setVisibility(View.GONE);
        }
        loadingPage = (LoadingPage) findViewById(R.id.product_loding);
        loadingPage.setVisibility(View.GONE);
        mlist = (XRecyclerView) findViewById(R.id.dc_xRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mlist.setLayoutManager(layoutManager);


        mlist.setHasFixedSize(true);
        mlist.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mlist.setLoadingMoreProgressStyle(ProgressStyle.BallRotate);
        mlist.setArrowImageView(R.drawable.iconfont_downgrey);
        mlist.setLoadingListener(this);
        adapter = new OrdersListAdapter(this, "1", type);
        mlist.setAdapter(adapter);
        // Retry from the empty or error page: it hides the page, shows the dialog and reloads from
        // page 0.
        loadingPage.setOnLoadReapplication(new LoadingPage.OnLoadReapplication() {
            @Override
            public void loadReapplication(RippleView rippleView) {
                loadingPage.setVisibility(View.GONE);
                showDialog("数据获取中...");
                onRefresh();
            }
        });
        showDialog("数据获取中...");
        onRefresh();
    }

    @Override
    public void onComplete(RippleView rippleView) {
    }

    @Override
    public void onRefresh() {
        // Both are reset before the request, so its reply is treated as a first page: the adapter
        // is cleared, and a failure leaves page at 0.
        ft = true;
        page = 0;
        if (oType) {
            myStringRequest("http://203.0.113.10:37777/api/orders?customerUuid=" + customerUuid + "&page=" + page, toKen.get("access_token"), 101, "2");
        } else {
            myStringRequest("http://203.0.113.10:37777/api/orders?type=" + type + "&page=" + page, toKen.get("access_token"), 101, "2");
        }

    }

    @Override
    public void onLoadMore() {
        ft = false;
        // Example: after pages 0 and 1 have loaded, page is 1, so this asks for page 2; if that
        // fails, onHandleMessage sets page back to 1 and the next load-more asks for 2 again.
        page++;
        if (oType) {
            myStringRequest("http://203.0.113.10:37777/api/orders?customerUuid=" + customerUuid + "&page=" + page, toKen.get("access_token"), 101, "2");
        } else {
            myStringRequest("http://203.0.113.10:37777/api/orders?type=" + type + "&page=" + page, toKen.get("access_token"), 101, "2");
        }
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        dismissDialog();
        // Both indicators are stopped on every reply, because only ft records which gesture
        // started the request.
        mlist.loadMoreComplete();
        mlist.refreshComplete();
        if (msg.what == 101) {
            Gson gson = new Gson();
            Orders contract = gson.fromJson(msg.obj.toString(), Orders.class);
            // For page 0 the old rows are dropped before new ones are set, so a refresh replaces
            // the list rather than extending it.
            if (page == 0) {
                adapter.clear();
            }
            // Each level of the parsed response is checked before the inner list's size is read.
            if (contract != null && contract.getContent() != null && contract.getContent().getContent().size() > 0) {
                loadingPage.setVisibility(View.GONE);
                adapter.setArrayList(contract.getContent().getContent());
            } else {
                // An empty later page leaves the loaded rows and the advanced page counter as they
                // are.
                if (page == 0) {
                    loadingPage.setVisibility(View.VISIBLE);
                    loadingPage.setLodingImg(1);
                }
            }

        } else {
            // A failed request shows loading image 2 even when rows from earlier pages are already
            // shown.
            loadingPage.setVisibility(View.VISIBLE);
            loadingPage.setLodingImg(2);
            // a failed load-more request must not advance the page
            if (!ft) {
                page--;
            }
        }
    }
}
