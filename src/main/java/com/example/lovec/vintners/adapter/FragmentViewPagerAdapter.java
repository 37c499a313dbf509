package com.example.lovec.vintners.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * The CRM module's pager adapter, under the name the app's files import.
 */
public class FragmentViewPagerAdapter extends com.example.jswcrm.adapter.FragmentViewPagerAdapter {

    public FragmentViewPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager, List<Fragment> fragments) {
        super(fragmentManager, viewPager, fragments);
    }
}
