package com.example.cloudlibrary.bean;

import android.view.View;

import com.andexert.library.RippleView;
import com.example.base_library.BaseDataBean;
import com.example.base_library.BaseFragments;
import com.example.base_library.handle.MyHandler;
import com.example.cloudlibrary.R;
import com.example.cloudlibrary.fragment.founder.EmployeeManagementFragment;
import com.example.control_library.MyLayoutManager;
import com.example.control_library.loadingView.LoadingPage;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Sets up the list and loading page. The data, refresh and load-more callbacks have empty bodies,
 * and this constructor does not call initViews.
 */
public class OrganizationalStructureBean extends BaseDataBean<BaseFragments> implements XRecyclerView.LoadingListener {
    XRecyclerView mXRecyclerView;
    LoadingPage mLoadingPage;
    EmployeeManagementFragment fragment;

    public OrganizationalStructureBean(BaseFragments fragments, MyHandler myHandler) {
        super(fragments, myHandler);
        // The fragment must be an EmployeeManagementFragment, or this cast throws.
        fragment = (EmployeeManagementFragment) fragments;
    }

    @Override
    public void initViews() {
        mXRecyclerView = (XRecyclerView) activity.getView(R.id.mXRecyclerView);
        // activity holds the fragment here, so the Context comes from getActivity().
        mXRecyclerView.setLayoutManager(MyLayoutManager.getLayoutManager(activity.getActivity(), 1));
        mXRecyclerView.setHasFixedSize(true);
        mXRecyclerView.setRefreshProgressStyle(22);
        mXRecyclerView.setLoadingMoreProgressStyle(7);
        mXRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mXRecyclerView.setLoadingListener(this);

        mLoadingPage = (LoadingPage) activity.getView(R.id.mloding);
        mLoadingPage.setOnLoadReapplication(new LoadingPage.OnLoadReapplication() {
            @Override
            public void loadReapplication(RippleView r) {

            }
        });
        // The loading page starts hidden, and its retry callback has an empty body.
        mLoadingPage.setVisibility(View.GONE);
    }

    @Override
    public void initDate() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
