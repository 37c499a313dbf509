/*
 * Shows two fragment pages in a ViewPager: page 0 is offer messages and page 1 is inquiry records.
 * Two pairs of tab views switch pages, and each pair maps to one page. onPageSelected swaps the
 * background and text colour of the two styled tabs. Because it runs both from tab clicks and from
 * swipes, the tab styling follows the visible page.
 */
package com.example.lovec.vintners.ui.quotation_system;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.frament.quotation_system.FragmentMyInqRecord_;
import com.example.lovec.vintners.frament.quotation_system.FragmentOfferMessage_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_message_list)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class ActivityMessageList extends FragmentActivity implements ViewPager.OnPageChangeListener {

    private static final String TAG = "ActivityMessageList";

    /**
     * Records the page chosen by the last tab click. Swiping does not update it.
     */
    int type = 0;

    @ViewById(R.id.viewpager)
    ViewPager viewPager;
    FragmentPagerAdapter paverAdapter;
    /**
     * Both fragments are built once in doInitView, and the adapter returns the same instances,
     * giving a count of two.
     */
    Fragment[] fragments = new Fragment[2];

    @ViewById(R.id.off_consulate_tv)
    TextView myConsulateTv;
    @ViewById(R.id.offer_qute_tv)
    TextView myQuteTv;


    private static final int REQUESTCODE = 1;

    @Click({R.id.my_consulate_tv, R.id.my_qute_tv, R.id.off_consulate_tv, R.id.offer_qute_tv})
    public void doOnclick(View view) {
        // The consultation tabs go to page 1 and the quote tabs to page 0. onPageSelected is
        // called directly because ViewPager fires no page-selected event when the page is already
        // current. When the page does change, the styling simply runs twice with the same result.
        switch (view.getId()) {
            case R.id.my_consulate_tv:
            case R.id.off_consulate_tv:
                type = 1;
                viewPager.setCurrentItem(type);
                onPageSelected(type);
                break;
            case R.id.my_qute_tv:
            case R.id.offer_qute_tv:
                type = 0;
                viewPager.setCurrentItem(type);
                onPageSelected(type);
                break;
        }
    }


    @AfterViews
    public void doInitView() {
        fragments[0] = FragmentOfferMessage_.builder().build();
        fragments[1] = FragmentMyInqRecord_.builder().build();
        // getItem indexes the fixed array, so only positions 0 and 1 are valid.
        paverAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        };
        viewPager.setAdapter(paverAdapter);
        // Registering this activity lets swipes restyle the tabs through onPageSelected.
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * 选择的监听
     *
     * @param intent
     */
    @OnActivityResult(REQUESTCODE)
    void myActivityResult(Intent intent) {

    }

    @Click(R.id.rl_back)
    void back() {
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 gives the quote tab the red right-rounded background and white text, and
        // resets the consultation tab to the plain style and grey text. Position 1 does the
        // reverse, using the left-rounded red background. Any other position changes nothing.
        switch (position) {
            case 0:
                myQuteTv.setBackgroundResource(R.drawable.textview_style11_right_red);
                myQuteTv.setTextColor(getResources().getColor(R.color.white));
                myConsulateTv.setBackgroundResource(R.drawable.textview_style11);
                myConsulateTv.setTextColor(getResources().getColor(R.color.c666666));
                break;
            case 1:
                myQuteTv.setBackgroundResource(R.drawable.textview_style11);
                myQuteTv.setTextColor(getResources().getColor(R.color.c666666));
                myConsulateTv.setBackgroundResource(R.drawable.textview_style11_left_red);
                myConsulateTv.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
