/*
 * Serves a fixed list of fragments to a ViewPager, page n being element n of the list; building
 * the adapter is all a caller does, because it also installs itself on the pager.
 */
package com.example.jswcrm.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * Puts the fragments into the pager, one page each.
 */
public class FragmentViewPagerAdapter extends FragmentPagerAdapter {
    List<Fragment> fragments;

    public FragmentViewPagerAdapter(FragmentManager fm, ViewPager pager, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        // Installed only after fragments is assigned, since the pager may ask for the count right
        // away.
        pager.setAdapter(this);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
