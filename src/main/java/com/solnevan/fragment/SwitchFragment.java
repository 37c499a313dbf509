/*
 * Hosts three child fragments in a ViewPager and links it to a TabLayout whose tab labels come
 * from titles. The adapter uses the child fragment manager, so the pages belong to this fragment
 * and not to its activity.
 */
package com.solnevan.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.lovec.vintners.R;

public class SwitchFragment extends Fragment {
    /**
     * Tab order must match getItem: index 0 is MessageFragment, 1 is SaveCompanyFragment and 2 is
     * CallFragment. The array's length also sets the page count.
     */
    private final String[] titles = {"职位", "公司", "简历"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.switch_fragment, container, false);
        ViewPager pager = (ViewPager) view.findViewById(R.id.switch_pager);
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 or 1 gets a CallFragment. FragmentPagerAdapter calls
                // this only when it has no fragment stored for the position yet.
                return position == 0 ? new MessageFragment() : position == 1 ? new SaveCompanyFragment() : new CallFragment();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) view.findViewById(R.id.switch_tabs)).setupWithViewPager(pager);
        return view;
    }
}
