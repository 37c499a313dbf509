/*
 * Only gives BaseFragment the sales report number layout; lazyLoad and initAfter are empty, so
 * nothing is loaded or bound.
 */
package com.example.cloudlibrary.fragment;

import android.os.Bundle;

import com.example.base_library.BaseFragment;
import com.example.cloudlibrary.R;

public class SalesReportNumFragment extends BaseFragment {
    @Override
    public int getLayoutResource() {
        return R.layout.fragment_sales_report_num;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void initAfter(Bundle savedInstanceState) {

    }
}
