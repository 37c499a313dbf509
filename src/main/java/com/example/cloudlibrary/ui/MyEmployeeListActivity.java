/*
 * Shows a fixed list of subordinates passed in by the caller, reusing the order list layout with
 * its title replaced. No request is made: the list comes from the "sales" extra, and refresh and
 * load-more only end their spinners at once. The loading page is hidden as soon as setup is done,
 * and its retry action just calls onRefresh.
 */
package com.example.cloudlibrary.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.example.base_library.BaseActivity;
import com.example.cloudlibrary.R;
import com.example.cloudlibrary.adapter.CRMFragmentAdapter;
import com.example.cloudlibrary.json.crm.CRMContentSales;
import com.example.control_library.MyLayoutManager;
import com.example.control_library.loadingView.LoadingPage;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

public class MyEmployeeListActivity extends BaseActivity implements XRecyclerView.LoadingListener {


    TextView order_title;
    XRecyclerView employeeList;
    LoadingPage mloding;

    CRMFragmentAdapter adapter;
    ArrayList<CRMContentSales> salesArrayList = new ArrayList<>();

    @Override
    public int getLayoutResource() {
        return R.layout.activity_order_wait_goods;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        // The caller must put a serializable ArrayList of CRMContentSales under "sales"; it
        // replaces the empty list the field starts with.
        salesArrayList = (ArrayList<CRMContentSales>) getIntent().getExtras().getSerializable("sales");
        order_title = (TextView) findViewById(R.id.order_title);
        order_title.setText("我的下属");

        employeeList = (XRecyclerView) findViewById(R.id.orders_list);
        employeeList.setLayoutManager(MyLayoutManager.getLayoutManager(this, 1));
        employeeList.setHasFixedSize(true);
        employeeList.setRefreshProgressStyle(22);
        employeeList.setLoadingMoreProgressStyle(7);
        employeeList.setArrowImageView(com.example.jswcrm.R.drawable.iconfont_downgrey);
        employeeList.setLoadingListener(this);


        mloding = (LoadingPage) findViewById(R.id.mloding);
        // Retry hides the page and calls onRefresh, which reloads nothing here and only stops the
        // refresh indicator.
        mloding.setOnLoadReapplication(new LoadingPage.OnLoadReapplication() {
            @Override
            public void loadReapplication(RippleView rippleView) {
                mloding.setVisibility(View.GONE);
                onRefresh();

            }
        });

        adapter = new CRMFragmentAdapter(this);
        // The adapter gets the whole list once; nothing later adds to or replaces it.
        adapter.setSalesArrayList(salesArrayList);
        employeeList.setAdapter(adapter);

        mloding.setVisibility(View.GONE);
    }

    /**
     * The data is fixed, so a pull to refresh ends immediately without changing the list.
     */
    @Override
    public void onRefresh() {
        employeeList.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        employeeList.loadMoreComplete();

    }

}
