/*
 * Subclasses supply the adapter and override requestData. Pull to refresh and the retry page both
 * call requestData, so one method serves the first load, reloads and retries. The layout must hold
 * rvContent and loading, or initView fails on the null view.
 */
package com.example.oa.frame.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.example.control_library.loadingView.LoadingPage;
import com.example.jswoa.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * List screen with pull to refresh (requestData), load more (onLoadMore, for paged lists) and a retry page.
 */
public abstract class HXRecyclerActivity extends InitViewActivity implements XRecyclerView.LoadingListener, LoadingPage.OnLoadReapplication {

    protected XRecyclerView rvContent;
    protected LoadingPage loading;
    protected RecyclerView.Adapter adapter;

    @Override
    protected void initParams(ViewParams params) {
        params.contentId = R.layout.activity_hxrecycler;
    }

    @Override
    protected void initView() {
        rvContent = (XRecyclerView) findViewById(R.id.rvContent);
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        rvContent.setLoadingListener(this);
        // The adapter is kept so subclasses can notify it after their data changes.
        rvContent.setAdapter(adapter = getAdapter());
        loading = (LoadingPage) findViewById(R.id.loading);
        // A tap on the retry page reloads the same way as pulling down.
        loading.setOnLoadReapplication(this);
    }

    protected abstract RecyclerView.Adapter getAdapter();

    protected void requestData() {
    }

    @Override
    public void onRefresh() {
        requestData();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void loadReapplication(RippleView clickView) {
        requestData();
    }
}
