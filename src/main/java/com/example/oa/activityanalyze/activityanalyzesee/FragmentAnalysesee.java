/*
 * Shows one staff member's visits for a month from an AnalyseseeBean: planned, done and customer
 * counts fill three text views, and the pie shows visits done out of visits planned.
 */
package com.example.oa.activityanalyze.activityanalyzesee;

import android.os.Bundle;
import android.widget.TextView;

import com.example.base_library.BaseFragment;
import com.example.jswoa.R;
import com.example.oa.view.pie.HPie;

/**
 * The visit figures of a month; the pie shows the share of planned visits done.
 */
public class FragmentAnalysesee extends BaseFragment {

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_analyse_see;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
    }

    @Override
    protected void lazyLoad() {
    }

    /**
     * Must run after the layout is created, because every view is looked up with findViewById.
     */
    public void setDate(AnalyseseeBean bean) {
        ((TextView) findViewById(R.id.tvPlan)).setText(String.valueOf(bean.getPlanCount()));
        ((TextView) findViewById(R.id.tvVisit)).setText(String.valueOf(bean.getVisitCount()));
        ((TextView) findViewById(R.id.tvCustomer)).setText(String.valueOf(bean.getCustomerCount()));
        HPie pie = findViewById(R.id.pie);
        // A plan of 0 is raised to a max of 1; with 8 planned and 6 done the pie gets progress 6
        // out of 8.
        pie.setMax(Math.max(bean.getPlanCount(), 1));
        pie.setProgress(bean.getVisitCount());
    }
}
