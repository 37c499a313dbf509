/*
 * Shows a paged list of customer visits fetched over HTTP. With type "0" it lists all visits. With
 * type "1" it lists one customer's visits, using the customUuid and company details passed in the
 * intent. Pull-to-refresh and load-more call onRefresh or onLoadMore, which set page and rl and
 * send myStringRequest. The reply arrives in onHandleMessage, which reads those same two fields to
 * stop the right spinner, replace or append rows, and roll the page back on failure. That means
 * each reply is read against the most recently issued request.
 */
package com.example.jswcrm.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.andexert.library.RippleView;
import com.example.base_library.BaseActivity;
import com.example.base_library.token.MyToken;
import com.example.control_library.comapny.ComapnyDetailsContent;
import com.example.control_library.loadingView.LoadingPage;
import com.example.jswcrm.R;
import com.example.jswcrm.adapter.VisitClientAdapter;
import com.example.jswcrm.json.customerVisit.CustomerVisit;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.Map;

public class VisitClientListActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    XRecyclerView client_xRecyclerView;
    VisitClientAdapter adapter;
    LoadingPage visit_client_date;
    Map<String, String> toKen;

    /**
     * Page number sent as the query parameter. Refresh sets it to 0, load-more adds one, and a
     * failed load-more takes it back.
     */
    int page = 0;
    /**
     * Set to true by onRefresh and to false by onLoadMore. It stays null until the first request,
     * but initAfter always calls onRefresh before any reply can arrive.
     */
    Boolean rl;
    String type, customUuid;
    ComapnyDetailsContent details;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_visit_client_list;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        Bundle bundle = this.getIntent().getExtras();
        type = bundle.getString("type");
        // Only single-customer mode reads customUuid and details; for other types they stay null.
        if ("1".equals(type)) {
            customUuid = bundle.getString("customUuid");
            details = (ComapnyDetailsContent) bundle.getSerializable("details");
        }
        toKen = MyToken.getInstance().getMapToken();
        visit_client_date = (LoadingPage) findViewById(R.id.visit_client_date);
        client_xRecyclerView = (XRecyclerView) findViewById(R.id.client_xRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setAutoMeasureEnabled(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        client_xRecyclerView.setLayoutManager(linearLayoutManager);
        client_xRecyclerView.setHasFixedSize(true);
        // 设置头部加载样式
        client_xRecyclerView.setRefreshProgressStyle(22);
        // 设置底部加载样式
        client_xRecyclerView.setLoadingMoreProgressStyle(7);
        //设置下拉刷新箭头
        client_xRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

        client_xRecyclerView.setLoadingListener(this);
        adapter = new VisitClientAdapter();
        client_xRecyclerView.setAdapter(adapter);
        // Retry on the placeholder page restarts from page 0 through onRefresh.
        visit_client_date.setOnLoadReapplication(new LoadingPage.OnLoadReapplication() {
            @Override
            public void loadReapplication(RippleView loadingView) {
                onRefresh();
            }
        });
        visit_client_date.setVisibility(View.GONE);
        if ("1".equals(type)) {
            adapter.setType(type);
            adapter.setDetails(details);
        }
        // Initial load; it also sets rl, which onHandleMessage reads.
        onRefresh();

    }

    @Override
    public void onRefresh() {
        rl = true;
        page = 0;
        // Any type other than "0" or "1" sends no request and just stops the spinner, so the list
        // stays empty.
        if ("0".equals(type)) {
            myStringRequest("http://203.0.113.10:37777/api/customer-visit?page=" + page, toKen.get("access_token"));
        } else if ("1".equals(type)) {
            myStringRequest("http://203.0.113.10:37777/api/customer-visit?page=" + page + "&customUuid=" + customUuid, toKen.get("access_token"));
        } else {
            client_xRecyclerView.refreshComplete();
        }
    }

    @Override
    public void onLoadMore() {
        rl = false;
        // The page is incremented before the request is sent. On failure the handler decrements
        // it, so the next load-more asks for the same page again: for example, 2 becomes 3 and
        // then goes back to 2.
        page++;
        if ("0".equals(type)) {
            myStringRequest("http://203.0.113.10:37777/api/customer-visit?page=" + page, toKen.get("access_token"));
        } else if ("1".equals(type)) {
            myStringRequest("http://203.0.113.10:37777/api/customer-visit?page=" + page + "&customUuid=" + customUuid, toKen.get("access_token"));
        } else {
            client_xRecyclerView.refreshComplete();
        }
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Stops whichever indicator started the request, chosen by rl.
        if (rl) {
            client_xRecyclerView.refreshComplete();
        } else {
            client_xRecyclerView.loadMoreComplete();
        }
        // A message whose what is 2 takes the else branch and is handled the same way as a parse
        // failure.
        if (msg.what != 2) {
            try {
                Gson gson = new Gson();
                CustomerVisit customerVisit = gson.fromJson(msg.obj.toString(), CustomerVisit.class);
                if (customerVisit.getContent() != null) {
                    if (customerVisit.getContent().getContent().size() > 0) {
                        visit_client_date.setVisibility(View.GONE);
                        // Passes true for a refresh reply and false for a load-more reply.
                        if (rl) {
                            adapter.setArrayList(customerVisit.getContent().getContent(), true);
                        } else {
                            adapter.setArrayList(customerVisit.getContent().getContent(), false);
                        }
                    } else {
                        // An empty result shows placeholder state 1 only on page 0; an empty later
                        // page leaves the list as it is and does not roll the page back.
                        if (page == 0) {
                            visit_client_date.setLodingImg(1);
                        }
                    }
                } else {
                    if (page == 0) {
                        visit_client_date.setLodingImg(1);
                    }
                }
            } catch (Exception e) {
                // When parsing fails, page 0 shows placeholder state 2 and a load-more rolls the
                // page back.
                if (page == 0) {
                    visit_client_date.setLodingImg(2);
                }
                if (!rl) {
                    page--;
                }
            }


            // Logs the raw body at error level for every message other than 2, including
            // successful ones.
            Log.e("error", msg.obj.toString());
        } else {
            // Mirrors the parse-failure handling: state 2 on the first page and a page rollback
            // for load-more.
            if (page == 0) {
                visit_client_date.setLodingImg(2);
            }
            if (!rl) {
                page--;
            }
        }
    }

}
