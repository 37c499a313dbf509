/*
 * Shows one of two lists in a refreshable list view, chosen by a type string. The constructor
 * stores the type in the arguments, initAfter reads it back, finds and styles the list view and
 * the loading page, then calls lazyLoad, which hands this fragment and mHandler to a staff bean
 * when the type is "staff" and to an organizational structure bean otherwise, then calls that
 * bean's init methods.
 */
package com.example.cloudlibrary.fragment.founder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.base_library.BaseFragments;
import com.example.cloudlibrary.R;
import com.example.cloudlibrary.bean.OrganizationalStructureBean;
import com.example.cloudlibrary.bean.StaffManagementBean;
import com.example.control_library.MyLayoutManager;
import com.example.control_library.loadingView.LoadingPage;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class EmployeeManagementFragment extends BaseFragments {
    /**
     * Both view fields are public and are assigned in initAfter before lazyLoad builds a bean with
     * this fragment, so they are already set when the bean receives it.
     */
    public XRecyclerView mxRecyclerView;
    public LoadingPage mloding;
    String type;
    /**
     * Each lazyLoad call creates only one of bean and structureBean, chosen by type; the other
     * stays null.
     */
    StaffManagementBean bean;
    OrganizationalStructureBean structureBean;

    public EmployeeManagementFragment() {
    }

    /**
     * type must not be null, because lazyLoad calls type.equals on it. It is kept in the arguments too,
     * so that a fragment the framework rebuilds through the constructor above gets it back in initAfter.
     */
    public EmployeeManagementFragment(String type) {
        this.type = type;
        Bundle arguments = new Bundle();
        arguments.putString("type", type);
        setArguments(arguments);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_employee_management;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        // A fragment made by the no-argument constructor needs arguments with a "type" entry set
        // before this runs; otherwise getArguments() returns null and this line throws, and a
        // missing key leaves type null, so lazyLoad throws.
        type = getArguments().getString("type");
        mxRecyclerView = getView(R.id.mxRecyclerView);
        mxRecyclerView.setLayoutManager(MyLayoutManager.getLayoutManager(getActivity(), 1));
        mxRecyclerView.setHasFixedSize(true);
        mxRecyclerView.setRefreshProgressStyle(22);//设置进度圈样式
        mxRecyclerView.setLoadingMoreProgressStyle(7);
        mxRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mloding = getView(R.id.mloding);
        mloding.setLodingImg(View.GONE);
        lazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void lazyLoad() {
        // Any other value takes the structure branch, which calls initViews before initDate; the
        // staff branch calls only initDate.
        if (type.equals("staff")) {
            bean = new StaffManagementBean(this, mHandler);
            bean.initDate();
        } else {
            structureBean = new OrganizationalStructureBean(this, mHandler);
            structureBean.initViews();
            structureBean.initDate();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
