/*
 * Shows the company establishment list in a fragment's XRecyclerView. initDate shows a dialog and
 * calls onRefresh, which requests page 1. The shared callback parses the nested content array into
 * OrganizationItem objects, hands them to the adapter, and shows the loading page for an empty or
 * failed result. Load-more ends at once, since only one page is ever fetched.
 */
package com.example.cloudlibrary.bean;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.andexert.library.RippleView;
import com.example.base_library.BaseDataBean;
import com.example.base_library.BaseFragments;
import com.example.base_library.handle.MyHandler;
import com.example.base_library.network.INetWorkData;
import com.example.base_library.network.NetWorkRequest;
import com.example.cloudlibrary.R;
import com.example.cloudlibrary.adapter.OrganizationManagementAdapter;
import com.example.cloudlibrary.fragment.founder.EmployeeManagementFragment;
import com.example.cloudlibrary.json.organization.OrganizationItem;
import com.example.control_library.MyLayoutManager;
import com.example.control_library.loadingView.LoadingPage;
import com.example.data_library.InterfaceAddress;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

/**
 * The organisation tab: the company's establishment, each department's posts with their headcount.
 * This constructor does not call initViews; the fragment calls initViews, then initDate.
 */
public class OrganizationalStructureBean extends BaseDataBean<BaseFragments> implements XRecyclerView.LoadingListener {
    XRecyclerView mXRecyclerView;
    LoadingPage mLoadingPage;
    EmployeeManagementFragment fragment;
    OrganizationManagementAdapter adapter;
    NetWorkRequest netWorkRequest;
    /**
     * Built at field initialisation but uses mXRecyclerView, mLoadingPage and adapter, which are
     * only assigned in initViews; no request may run before initViews.
     */
    INetWorkData iNetWorkData = new INetWorkData() {
        @Override
        public void success(String obj, int code) {
            activity.dismissDialog();
            mXRecyclerView.refreshComplete();
            // Expects a body shaped like {"content":{"content":[...]}}, and reads the inner array
            // as the list.
            List<OrganizationItem> items = JSON.parseObject(obj).getJSONObject("content").getJSONArray("content").toJavaList(OrganizationItem.class);
            // Image 1 is set for an empty result here, and image 2 in accessFailure.
            mLoadingPage.setLodingImg(1);
            // The list is set even when empty, which clears the rows from any earlier load.
            mLoadingPage.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            adapter.setList(items);
        }

        @Override
        public void accessFailure(int code) {
            activity.dismissDialog();
            // refreshComplete is called on both paths so the pull-to-refresh indicator always
            // stops.
            mXRecyclerView.refreshComplete();
            mLoadingPage.setLodingImg(2);
            mLoadingPage.setVisibility(View.VISIBLE);
        }
    };

    public OrganizationalStructureBean(BaseFragments fragments, MyHandler myHandler) {
        super(fragments, myHandler);
        // The cast requires the owning fragment to be an EmployeeManagementFragment.
        fragment = (EmployeeManagementFragment) fragments;
    }

    @Override
    public void initViews() {
        mXRecyclerView = (XRecyclerView) activity.getView(R.id.mXRecyclerView);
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
                // Retry hides the page first and then reloads with the dialog shown.
                mLoadingPage.setVisibility(View.GONE);
                initDate();
            }
        });
        // The loading page starts hidden.
        mLoadingPage.setVisibility(View.GONE);
        adapter = new OrganizationManagementAdapter(activity.getActivity(), R.layout.organization_management_item);
        mXRecyclerView.setAdapter(adapter);
        // Created last; onRefresh before this point would pass a null request.
        netWorkRequest = new NetWorkRequest(activity.getActivity(), iNetWorkData);
    }

    @Override
    public void initDate() {
        activity.showDialog("读取中...");
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The first load and pull-to-refresh make the same page-1 request, so a refresh replaces
        // the whole list.
        InterfaceAddress.getInstance().getCompanyEstablishment(netWorkRequest, 1);
    }

    @Override
    public void onLoadMore() {
        // No further page is requested; the load-more indicator is ended straight away.
        mXRecyclerView.loadMoreComplete();
    }
}
