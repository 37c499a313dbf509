/*
 * Hosts a chart view and a numbers view of sales reports in sales_report_content, starting on the
 * chart. The chart switch shows a fresh SalesReportChartFragment. Any other click this listener
 * receives shows a fresh SalesReportNumFragment.
 */
package com.example.cloudlibrary.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.example.base_library.BaseFragment;
import com.example.cloudlibrary.R;

public class SalesReportFrgament extends BaseFragment implements View.OnClickListener {
    @Override
    public int getLayoutResource() {
        return R.layout.fragment_sales_report;
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        findViewById(R.id.sales_report_chart).setOnClickListener(this);
        findViewById(R.id.sales_report_num).setOnClickListener(this);
        show(new SalesReportChartFragment());
    }

    void show(Fragment fragment) {
        // replace drops whatever child was there, so each tap rebuilds the view from scratch, even
        // on the tab already shown.
        getChildFragmentManager().beginTransaction().replace(R.id.sales_report_content, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        show(v.getId() == R.id.sales_report_chart ? new SalesReportChartFragment() : new SalesReportNumFragment());
    }
}
