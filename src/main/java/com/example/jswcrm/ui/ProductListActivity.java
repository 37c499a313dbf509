/*
 * Shows the product list page by page in an XRecyclerView, fetching each page with message code
 * 101 and the stored access token. onRefresh resets page to 0 and sets ft, so the reply clears the
 * adapter; onLoadMore increments page and clears ft. onHandleMessage fills the adapter from the
 * parsed ProductList and shows the loading page with an image when there is nothing to show. When
 * a later page fails it rolls page back, so the next load-more asks for the same page again.
 */
package com.example.jswcrm.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.andexert.library.RippleView;
import com.example.base_library.BaseActivity;
import com.example.base_library.token.MyToken;
import com.example.control_library.MyLayoutManager;
import com.example.control_library.loadingView.LoadingPage;
import com.example.jswcrm.R;
import com.example.jswcrm.adapter.ProductListAdapter;
import com.example.jswcrm.json.product.ProductList;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.Map;

/**
 * 类描述：产品列表
 */
public class ProductListActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    XRecyclerView product_list; //产品列表
    ProductListAdapter adapter; //设配器
    /**
     * Zero-based page index sent as ?page=; it is rolled back by one when a load-more fails.
     */
    int page = 0;
    LoadingPage loadingPage; //加载页面
    /**
     * True for a refresh reply and false for a load-more reply; onHandleMessage uses it to decide
     * whether to clear the list first.
     */
    Boolean ft = true;
    String type;
    Map<String, String> toKen;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_product_list;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        type = getIntent().getExtras().getString("type");
        toKen = MyToken.getInstance().getMapToken();
        loadingPage = (LoadingPage) findViewById(R.id.product_loding);
        loadingPage.setVisibility(View.GONE);
        product_list = (XRecyclerView) findViewById(R.id.product_list);
        product_list.setLayoutManager(MyLayoutManager.getLayoutManager(ProductListActivity.this, 1));
        product_list.setHasFixedSize(true);
        product_list.setRefreshProgressStyle(22);
        product_list.setLoadingMoreProgressStyle(7);
        product_list.setArrowImageView(R.drawable.iconfont_downgrey);
        product_list.setLoadingListener(this);
        adapter = new ProductListAdapter(type, this);
        product_list.setAdapter(adapter);
        showDialog("产品获取中... ...");

        loadingPage.setOnLoadReapplication(new LoadingPage.OnLoadReapplication() {
            @Override
            public void loadReapplication(RippleView rippleView) {
                loadingPage.setVisibility(View.GONE);
                showDialog("产品获取中... ...");
                // The retry request goes to /api/products without a page parameter and leaves page
                // and ft as they were.
                myStringRequest("http://203.0.113.10:37777/api/products", toKen.get("access_token"), 101);
            }
        });
        onRefresh();
    }

    @Override
    public void onRefresh() {
        ft = true;
        page = 0;
        myStringRequest("http://203.0.113.10:37777/api/products?page=" + page, toKen.get("access_token"), 101);
    }

    @Override
    public void onLoadMore() {
        // Marks load-more as finished before the request is sent; onHandleMessage calls
        // loadMoreComplete again when the reply arrives.
        product_list.loadMoreComplete();
        ft = false;
        page++;
        myStringRequest("http://203.0.113.10:37777/api/products?page=" + page, toKen.get("access_token"), 101);
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        dismissDialog();
        // The adapter is emptied only for refresh replies.
        if (ft) {
            product_list.refreshComplete();
            adapter.clear();
        } else {
            product_list.loadMoreComplete();
        }

        // what 2 is handled as a failed request: the loading page shows image 2 and, for a
        // load-more, page is rolled back.
        if (msg.what != 2) {
            ProductList productList;
            // Only fields marked @Expose in ProductList are read.
            final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            if (msg.what == 101) {
                try {
                    productList = gson.fromJson(msg.obj.toString(), ProductList.class);
                    if (null != productList.getContent() && productList.getContent().getContent() != null && productList.getContent().getContent().size() > 0) {
                        adapter.setContent(productList.getContent().getContent());
                    } else {
                        // An empty page 0 shows image 1; an empty later page changes nothing on
                        // screen, and page stays advanced.
                        if (page == 0) {
                            loadingPage.setVisibility(View.VISIBLE);
                            loadingPage.setLodingImg(1);
                        }
                    }
                } catch (Exception e) {
                    // A parse failure on page 3 sets page back to 2, so the next load-more asks
                    // for page 3 again; on page 0 the loading page shows image 2 instead.
                    if (page > 0) {
                        page--;
                    } else {
                        loadingPage.setVisibility(View.VISIBLE);
                        loadingPage.setLodingImg(2);
                    }
                }

            }
        } else {
            loadingPage.setVisibility(View.VISIBLE);
            loadingPage.setLodingImg(2);
            if (!ft) {
                page--;
            }
        }
    }
}
