/*
 * Pager adapter over two parallel lists: page i shows fragments.get(i) under titles.get(i), and
 * the page count comes from fragments alone, so titles needs at least as many entries or
 * getPageTitle throws IndexOutOfBoundsException.
 */
package com.example.jswcrm.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.base_library.BaseFragment;

import java.util.ArrayList;

/**
 * Pages of fragments with their tab titles.
 */
public class BaseFragmentAdapter extends FragmentPagerAdapter {
    ArrayList<BaseFragment> fragments;
    ArrayList<String> titles;

    public BaseFragmentAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for this only when the page is not yet in the FragmentManager.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
