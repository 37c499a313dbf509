package com.example.oa.frame.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.control_library.loadingView.LoadingPage;
import com.example.jswoa.R;

/**
 * Screen whose content is one list, rvContent, filled by getAdapter; loading is its retry page where the layout has one.
 */
public abstract class HRecyclerActivity extends InitViewActivity {

    protected RecyclerView rvContent;
    protected LoadingPage loading;

    @Override
    protected void initParams(ViewParams params) {
        params.contentId = R.layout.activity_hrecycler;
    }

    @Override
    protected void initView() {
        rvContent = (RecyclerView) findViewById(R.id.rvContent);
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        rvContent.setAdapter(getAdapter());
        loading = (LoadingPage) findViewById(R.id.loading);
    }

    protected void requestData() {
    }

    protected abstract RecyclerView.Adapter getAdapter();
}
