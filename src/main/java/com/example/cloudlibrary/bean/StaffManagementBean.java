/*
 * Drives a paged staff list inside EmployeeManagementFragment. initViews wires the
 * load-more/refresh listener, the empty/error LoadingPage, the adapter's delete and edit callbacks
 * and the NetWorkRequest. After that, initDate, onRefresh and onLoadMore each request one page
 * through InterfaceAddress. Every reply lands in iNetWorkData, which stops the recycler's refresh
 * and load animations, clears the accumulated staffs list on page 1 and appends rows otherwise.
 * The shared page field is set before each request and read again in the callback, so the callback
 * treats the current page value as the page that was asked for.
 */
package com.example.cloudlibrary.bean;

import android.os.Bundle;
import java.util.ArrayList;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.andexert.library.RippleView;
import com.example.base_library.BaseDataBean;
import com.example.base_library.BaseFragments;
import com.example.base_library.handle.MyHandler;
import com.example.base_library.network.INetWorkData;
import com.example.base_library.network.NetWorkRequest;
import com.example.cloudlibrary.R;
import com.example.cloudlibrary.adapter.StaffListBeanAdapter;
import com.example.cloudlibrary.fragment.founder.EmployeeManagementFragment;
import com.example.cloudlibrary.ui.founder.AddStaffActivity;
import com.example.control_library.loadingView.LoadingPage;
import com.example.data_library.InterfaceAddress;
import com.example.jswcrm.json.staff.StaffList;
import com.example.jswcrm.json.staff.StaffListItemContent;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class StaffManagementBean extends BaseDataBean<BaseFragments> implements XRecyclerView.LoadingListener {

    EmployeeManagementFragment fragments;
    StaffListBeanAdapter adapter;
    LoadingPage mLoadingPage;
    NetWorkRequest netWorkRequest;
    /**
     * Holds every row loaded since the last page-1 reply; the adapter is given the whole list
     * after each append.
     */
    ArrayList<StaffListItemContent> staffs = new ArrayList<>();
    INetWorkData iNetWorkData = new INetWorkData() {
        @Override
        public void success(String obj, int code) {
            activity.dismissDialog();
            fragments.mxRecyclerView.refreshComplete();
            fragments.mxRecyclerView.loadMoreComplete();
            // Only code 100 is parsed; any other code stops the animations and leaves the rows and
            // loading page unchanged.
            if (code == 100) {
                StaffList staffList = JSON.parseObject(obj, StaffList.class);
                // Page 1 replaces the list: after pages 1 to 3 are loaded, a pull refresh sets
                // page to 1 and this clears those rows before the new ones are added.
                if (page == 1) {
                    staffs.clear();
                }
                if (staffList.getContent().getContent().size() > 0) {
                    mLoadingPage.setVisibility(View.GONE);
                    staffs.addAll(staffList.getContent().getContent());
                    adapter.setList(staffs);
                } else if (page == 1) {
                    mLoadingPage.setLodingImg(1);
                    mLoadingPage.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void accessFailure(int code) {
            activity.dismissDialog();
            fragments.mxRecyclerView.refreshComplete();
            fragments.mxRecyclerView.loadMoreComplete();
            // Undoes the increment made in onLoadMore, so a failed page 3 puts page back to 2 and
            // the next scroll asks for page 3 again.
            if (code == 100 && page > 1) page--;
            // Error image 2 is shown on any failure, covering rows already loaded.
            mLoadingPage.setLodingImg(2);
            mLoadingPage.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Current page, starting at 1; written before each request and read in iNetWorkData.
     */
    int page = 1;


    public StaffManagementBean(BaseFragments activity, MyHandler handler) {
        super(activity, handler);
        // The host must be an EmployeeManagementFragment or this cast throws; initViews runs here,
        // so the views are wired during construction.
        this.fragments = (EmployeeManagementFragment) activity;
        initViews();
    }

    @Override
    public void initViews() {
        fragments.mxRecyclerView.setLoadingListener(this);
        mLoadingPage = (LoadingPage) fragments.getView(R.id.mloding);
        // Retry hides the error page and reloads from page 1 with the progress dialog.
        mLoadingPage.setOnLoadReapplication(new LoadingPage.OnLoadReapplication() {
            @Override
            public void loadReapplication(RippleView rv) {
                mLoadingPage.setVisibility(View.GONE);
                initDate();
            }
        });
        mLoadingPage.setVisibility(View.GONE);
        adapter = new StaffListBeanAdapter(fragments.getContext(), R.layout.staff_list_bean_item);
        fragments.mxRecyclerView.setAdapter(adapter);
        adapter.setMyDeleteItem(new StaffListBeanAdapter.MyDeleteItem() {
            @Override
            public void myDelete(StaffListItemContent staffListItemContent, int position) {
                // The delete goes through the shared netWorkRequest, so its reply reaches the same
                // iNetWorkData callback as list pages.
                InterfaceAddress.getInstance().deleteCompanyStaff(netWorkRequest, staffListItemContent.getStaff_uuid());

            }
        });
        adapter.setMyEditorialItem(new StaffListBeanAdapter.MyEditorialItem() {
            @Override
            public void myEdit(StaffListItemContent staffListItemContent, int position) {
                Bundle bundle=new Bundle();
                bundle.putString("type","edit");
                bundle.putSerializable("content",staffListItemContent);
                activity.openActivity(AddStaffActivity.class,bundle);
            }
        });
        // Created after the click callbacks that read it; those only read the field when an item
        // is tapped, by which time it is set.
        netWorkRequest = new NetWorkRequest(fragments.getActivity(), iNetWorkData);
    }

    @Override
    public void initDate() {
        // Unlike onRefresh, this shows a blocking dialog, because no pull indicator is visible on
        // a first load or a retry.
        fragments.showDialog("读取中...");
        page = 1;
        InterfaceAddress.getInstance().getStaffList(netWorkRequest, page);
    }

    @Override
    public void onRefresh() {
        page = 1;
        InterfaceAddress.getInstance().getStaffList(netWorkRequest, page);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; accessFailure rolls it back when the request fails.
        page++;
        InterfaceAddress.getInstance().getStaffList(netWorkRequest, page);
    }


}
