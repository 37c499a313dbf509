/*
 * Supplies the news home's ViewPager with one list fragment per menu entry, built from the entry's
 * type, and titles each tab with the entry's title. getItemPosition returns POSITION_NONE, so
 * after setTabTitle and notifyDataSetChanged every page is rebuilt instead of keeping fragments
 * made for the old types.
 */
package com.example.lovec.vintners.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.example.lovec.vintners.frament.FragmentNewsPage_;
import com.example.lovec.vintners.json.forum.NewClassicTypeList;
import com.example.lovec.vintners.json.menu.MenuContents;

import java.util.List;

/**
 * The news home's pages: one list page a news type, titled with the type's title.
 */
public class PageFragmentAdapter extends FragmentStatePagerAdapter {

    private List<MenuContents> tabTitle;

    public PageFragmentAdapter(FragmentManager fm, List<MenuContents> tabTitle, NewClassicTypeList newsPageList) {
        super(fm);
        this.tabTitle = tabTitle;
    }

    /**
     * Only swaps the list; the caller must call notifyDataSetChanged afterwards for the pager to
     * refresh.
     */
    public void setTabTitle(List<MenuContents> tabTitle) {
        this.tabTitle = tabTitle;
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment on each call; the state pager saves and restores fragment state on
        // its own.
        return FragmentNewsPage_.builder().type(tabTitle.get(position).getType()).build();
    }

    @Override
    public int getCount() {
        return tabTitle.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitle.get(position).getTitle();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
