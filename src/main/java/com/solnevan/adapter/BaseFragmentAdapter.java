/*
 * Feeds a fixed list of BaseFragment pages and their tab titles to a ViewPager through
 * FragmentPagerAdapter.
 */
package com.solnevan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.lovec.vintners.ui.quotation_system.base.BaseFragment;

import java.util.List;

public class BaseFragmentAdapter extends FragmentPagerAdapter {
    List<BaseFragment> fragments;
    String[] titles;

    public BaseFragmentAdapter(FragmentManager fm, List<BaseFragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read at the same position as fragments, so the array needs at least as many
        // entries as the list, or this throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }
}
