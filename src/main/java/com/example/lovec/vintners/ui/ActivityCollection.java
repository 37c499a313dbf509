/*
 * Holds four list pages in a ViewPager, each opened by a tab button. It also has a back button and
 * a link to the followed boards.
 */
package com.example.lovec.vintners.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.frament.FragmentArticle;
import com.example.lovec.vintners.frament.FragmentMyPost;
import com.example.lovec.vintners.frament.FragmentMyReply;
import com.example.lovec.vintners.frament.FragmentPost;

/**
 * 我的收藏: favourite articles and threads, the user's threads and replies, and a link to the followed boards.
 */
public class ActivityCollection extends FragmentActivity implements View.OnClickListener {
    /**
     * Button order equals page order: index i in this array opens page i.
     */
    static final int[] TABS = {R.id.collectionArticle, R.id.collectionPost, R.id.collectionMyPost, R.id.collectionMyReply};
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitycollection);
        viewPager = (ViewPager) findViewById(R.id.collectionPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Page 0 is articles, 1 is threads, 2 is the user's threads, and anything else is
                // replies. This has to match the order in TABS.
                return position == 0 ? new FragmentArticle() : position == 1 ? new FragmentPost()
                        : position == 2 ? new FragmentMyPost() : new FragmentMyReply();
            }

            @Override
            public int getCount() {
                return TABS.length;
            }
        });
        // Limit 3 keeps all four pages alive, so switching tabs never rebuilds a list.
        viewPager.setOffscreenPageLimit(TABS.length - 1);
        for (int id : TABS) findViewById(id).setOnClickListener(this);
        findViewById(R.id.collectionBack).setOnClickListener(this);
        findViewById(R.id.collectionConcern).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.collectionBack) {
            finish();
        } else if (v.getId() == R.id.collectionConcern) {
            startActivity(new Intent(this, ActivityMyConcern.class));
        } else {
            // Finds the tab's index. Example: tapping collectionMyPost matches at i = 2, which
            // shows the user's threads.
            for (int i = 0; i < TABS.length; i++) {
                if (TABS[i] == v.getId()) viewPager.setCurrentItem(i);
            }
        }
    }
}
