/*
 * Fragment that lists the company's suppliers and shows entries for superior orders, subordinate
 * orders and supplier products. initAfter sets up the list and loading page, then sends two
 * requests: the supplier list tagged 101 and the user's supplier identity tagged 102.
 * onHandleMessage routes replies by msg.what: 101 fills the adapter or shows the empty loading
 * page, 102 shows or hides the two order entries, and 2 shows the loading page with its second
 * image. onClick opens the matching screen with a type extra.
 */
package com.example.jswcrm.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.andexert.library.RippleView;
import com.example.base_library.BaseFragment;
import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.authority.authent.authority.Authority;
import com.example.base_library.token.MyToken;
import com.example.control_library.MyLayoutManager;
import com.example.control_library.loadingView.LoadingPage;
import com.example.jswcrm.R;
import com.example.jswcrm.adapter.MyCompanySupplierAdapter;
import com.example.jswcrm.json.supplier.Identity;
import com.example.jswcrm.json.supplier.Supplier;
import com.example.jswcrm.json.supplier.SupplierContent;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class MyCompanySupplierActivity extends BaseFragment implements XRecyclerView.LoadingListener, View.OnClickListener {
    MyCompanySupplierAdapter adapter;
    Authority authority;
    XRecyclerView cs_xRecyclerView;
    LoadingPage mLoadingPage;
    LinearLayout superiOrorder_list, subordinateOrder_list, supplier_product;

    /**
     * Reset and incremented here but not sent with the request; it only decides whether an empty
     * supplier reply shows the empty loading page.
     */
    int page = 0;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_my_company_supplier;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        authority = AuthorityBean.getInstance().getAuthority();
        cs_xRecyclerView = (XRecyclerView) findViewById(R.id.cs_xRecyclerView);
        cs_xRecyclerView.setLayoutManager(MyLayoutManager.getLayoutManager(getActivity(), 1));
        cs_xRecyclerView.setHasFixedSize(true);
        cs_xRecyclerView.setRefreshProgressStyle(22);
        cs_xRecyclerView.setLoadingMoreProgressStyle(7);
        cs_xRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        cs_xRecyclerView.setLoadingListener(this);
        adapter = new MyCompanySupplierAdapter(getActivity());
        cs_xRecyclerView.setAdapter(adapter);

        mLoadingPage = (LoadingPage) findViewById(R.id.loading_page);
        // The loading page's retry button runs onRefresh again.
        mLoadingPage.setOnLoadReapplication(new LoadingPage.OnLoadReapplication() {
            @Override
            public void loadReapplication(RippleView rippleView) {
                onRefresh();
            }
        });
        superiOrorder_list = (LinearLayout) findViewById(R.id.superiOrorder_list);
        superiOrorder_list.setOnClickListener(this);
        subordinateOrder_list = (LinearLayout) findViewById(R.id.subordinateOrder_list);
        subordinateOrder_list.setOnClickListener(this);
        supplier_product = (LinearLayout) findViewById(R.id.supplier_product);
        supplier_product.setOnClickListener(this);
        // Both requests are sent while initAfter runs, since lazyLoad is empty.
        onRefresh();
        myStringRequest("http://203.0.113.10:37777/jsw_api/public/supplier/identity", MyToken.getInstance().getToken(), 102);
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onRefresh() {
        page = 0;
        // The progress dialog is closed in onHandleMessage, which calls dismissDialog for every
        // message.
        showDialog("读取供应商中...");
        myStringRequest("http://203.0.113.10:37777/jsw_api/public/supplier/supplier", MyToken.getInstance().getToken(), 101);
    }

    @Override
    public void onLoadMore() {
        page++;
        cs_xRecyclerView.loadMoreComplete();
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        cs_xRecyclerView.refreshComplete();
        cs_xRecyclerView.loadMoreComplete();
        dismissDialog();
        if (msg.what == 101) {
            Gson gson = new Gson();
            Supplier supplier = gson.fromJson(msg.obj.toString(), Supplier.class);
            // A non-empty result hides the loading page and replaces the adapter content; an empty
            // result on page 0 shows the loading page with image 1.
            if (supplier.getContent() != null && supplier.getContent().getContent() != null && supplier.getContent().getContent().size() > 0) {
                mLoadingPage.setVisibility(View.GONE);
                adapter.setContent(supplier.getContent().getContent());
            } else {
                if (page == 0) {
                    mLoadingPage.setVisibility(View.VISIBLE);
                    mLoadingPage.setLodingImg(1);
                }
            }
        } else if (msg.what == 102) {
            Gson gson = new Gson();
            Identity identity = gson.fromJson(msg.obj.toString(), Identity.class);
            if (identity != null && identity.getContent() != null) {
                // Each order entry is shown only when its flag equals 1; any other value, or a
                // missing identity, hides it. Example: prev 1 and next 0 show only the superior
                // orders entry.
                if (identity.getContent().getPrev() == 1) {
                    superiOrorder_list.setVisibility(View.VISIBLE);
                } else {
                    superiOrorder_list.setVisibility(View.GONE);
                }
                if (identity.getContent().getNext() == 1) {
                    subordinateOrder_list.setVisibility(View.VISIBLE);
                } else {
                    subordinateOrder_list.setVisibility(View.GONE);
                }
            } else {
                superiOrorder_list.setVisibility(View.GONE);
                subordinateOrder_list.setVisibility(View.GONE);
            }
        }
        else if (msg.what == 2) {
            mLoadingPage.setVisibility(View.VISIBLE);
            mLoadingPage.setLodingImg(2);
        }
    }


    @Override
    public void onClick(View v) {
        // Superior orders open OrdersLIstActivity with type "3", subordinate orders open it with
        // "4", and the product entry opens ProductListActivity with type "1".
        int id = v.getId();
        if (id == R.id.superiOrorder_list) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "3");
            openActivity(OrdersLIstActivity.class,bundle);
        } else if (id == R.id.subordinateOrder_list) {
            Bundle bundle01 = new Bundle();
            bundle01.putString("type", "4");
            openActivity(OrdersLIstActivity.class,bundle01);
        } else if (id == R.id.supplier_product) {
            Bundle bundle03 = new Bundle();
            bundle03.putString("type", "1");
            openActivity(ProductListActivity.class,bundle03);
        }
    }
}
