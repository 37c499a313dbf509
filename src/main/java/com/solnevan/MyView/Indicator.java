/*
 * A row of equal-width text tabs tied to a ViewPager. setTabs builds one centered tab per string.
 * setViewPager makes each tab switch to its page and recolors the tabs whenever the page changes.
 * setViewPager wires only the tabs that already exist, so setTabs must be called first.
 */
package com.solnevan.MyView;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class Indicator extends LinearLayout {

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabs(List<String> tabs) {
        removeAllViews();
        for (String tab : tabs) {
            TextView tv = new TextView(getContext());
            tv.setText(tab);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, 20, 0, 20);
            // Width 0 with weight 1 splits the row equally, so four tabs each get a quarter of it.
            addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void select(int position) {
        // The tab at the given position turns green and the rest dark gray. A position with no
        // matching tab leaves every tab gray.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? Color.rgb(17, 203, 135) : Color.DKGRAY);
        }
    }

    public void setViewPager(final ViewPager pager) {
        for (int i = 0; i < getChildCount(); i++) {
            // Copied to a final local so that each listener keeps its own index.
            final int page = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(page);
                }
            });
        }
        // Keeps the colors right when the page changes by swiping as well as by clicking a tab.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Colors the current page at once, because onPageSelected fires only for later changes.
        select(pager.getCurrentItem());
    }
}
