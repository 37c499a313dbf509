/*
 * Shows one month's customer counts from a ClientBean: the total, added and visited numbers go
 * into three text views, and the pie's progress is the visited count out of the total.
 */
package com.example.oa.activityanalyze.activityanalyzeclient;

import android.os.Bundle;
import android.widget.TextView;

import com.example.base_library.BaseFragment;
import com.example.jswoa.R;
import com.example.oa.view.pie.HPie;

/**
 * The customer figures of a month; the pie shows the visited share.
 */
public class FragmentAnalyseClient extends BaseFragment {

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_analyse_client;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
    }

    @Override
    protected void lazyLoad() {
    }

    /**
     * Reads views through findViewById, so it must run after the fragment's layout exists.
     */
    public void putDatas(ClientBean clientBean) {
        ((TextView) findViewById(R.id.tvTotal)).setText(String.valueOf(clientBean.getTotal()));
        ((TextView) findViewById(R.id.tvAdded)).setText(String.valueOf(clientBean.getAdded()));
        ((TextView) findViewById(R.id.tvVisited)).setText(String.valueOf(clientBean.getVisited()));
        HPie pie = findViewById(R.id.pie);
        // The max is kept at 1 or more, so a month with 0 customers shows progress 0 out of 1;
        // with 40 customers and 10 visits the pie gets progress 10 out of 40.
        pie.setMax(Math.max(clientBean.getTotal(), 1));
        pie.setProgress(clientBean.getVisited());
    }
}
