/*
 * Hosts a two-page pager with quote records on page 0 and inquiry records on page 1, under two tab
 * labels. The field type mirrors the current page and decides what the add button opens. Tab taps
 * and swipes both end in onPageSelected, which restyles the labels and sets type. Adding a quote
 * returns through request code 1. A result carrying the "true" extra makes the quote records child
 * reload through getPointProduct(true).
 */
package com.example.lovec.vintners.frament.quotation_system;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.ui.quotation_system.ActivityMessageList_;
import com.example.lovec.vintners.ui.quotation_system.ActivityMyQuotations_;
import com.example.lovec.vintners.ui.quotation_system.AddConsulateActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import java.util.List;

@EFragment(R.layout.fragment_search_price)
public class FragmentSearchPrice extends Fragment implements  ViewPager.OnPageChangeListener{
    private static final String TAG = "FragmentSearchPrice";
    private static final int REQUESTCODE = 1 ;

    @ViewById(R.id.my_consulate_tv)
    TextView myConsulateTv;
    @ViewById(R.id.my_qute_tv)
    TextView myQuteTv;
    @ViewById(R.id.viewpager)
    ViewPager viewPager;
    @ViewById(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    FragmentPagerAdapter paverAdapter;
    /**
     * Fixed at two slots to match getCount; the index is the pager position.
     */
    Fragment[] fragments = new Fragment[2];
    /**
     * 0 means the quote tab and 1 the inquiry tab. It starts at 0, the pager's first page.
     */
    int type = 0;

    @AfterViews
    public void doInitView() {
        //初始化Viewpager
        fragments[0] = FragmentMyQuRecords_.builder().build();
        fragments[1] = FragmentMyInqRecord_.builder().build();
        // Uses the child fragment manager so the page fragments belong to this fragment and
        // myActivityResult can find them again.
        paverAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return 2;
            }
        };
        viewPager.setAdapter(paverAdapter);
        viewPager.addOnPageChangeListener(this);//---滑动监听
    }

    @Click({R.id.my_consulate_tv, R.id.my_qute_tv, R.id.search_add, R.id.search_price_extra})
    public void doOnclick(View view) {
        switch (view.getId()) {
            case R.id.my_consulate_tv:
                type=1;
                viewPager.setCurrentItem(type);
                // Calling onPageSelected directly restyles the tabs right away instead of
                // depending only on the pager's listener.
                onPageSelected(type);
                break;
            case R.id.my_qute_tv:
                type=0;
                viewPager.setCurrentItem(type);
                onPageSelected(type);
                break;
            case R.id.search_add://添加
                // With type 1 the button adds an inquiry. Otherwise it opens the quote screen
                // titled 添加报价 for a result with request code 1, which myActivityResult receives.
                if (1==type)//询价
                    AddConsulateActivity_.intent(this).start();
                else{//报价
                    ActivityMyQuotations_.intent(this).title("添加报价").startForResult(1);
                }

                break;
            case R.id.search_price_extra://消息
                ActivityMessageList_.intent(this).start();
                break;
        }
    }

    @OnActivityResult(1)
    void myActivityResult(Intent data) {
        // A null intent, or one without the extra keyed "true", leaves the list unchanged.
        if(data!=null&&data.hasExtra("true")){

            List<Fragment> children = getChildFragmentManager().getFragments();
            // getFragments can return null when no child has been added, hence the check.
            if (children != null) {
                for (Fragment child : children) {
                    // Picks the quote records page out of the children, whatever other child
                    // fragments exist.
                    if (child instanceof FragmentMyQuRecords) {
                        ((FragmentMyQuRecords) child).getPointProduct(true);
                    }
                }
            }
        }
    }

    //ViewPager----------------------------------------------------
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions 0 and 1 are the only pages. The selected label gets a red drawable and white
        // text; the other gets the plain drawable and c666666 text.
        switch (position) {
            case 0:
                myQuteTv.setBackgroundResource(R.drawable.textview_style11_right_red);
                myQuteTv.setTextColor(getResources().getColor(R.color.white));

                myConsulateTv.setBackgroundResource(R.drawable.textview_style11);
                myConsulateTv.setTextColor(getResources().getColor(R.color.c666666));
                // Setting type here keeps a swipe in step with what the add button opens.
                type = 0;
                break;
            case 1:
                myQuteTv.setBackgroundResource(R.drawable.textview_style11);
                myQuteTv.setTextColor(getResources().getColor(R.color.c666666));

                myConsulateTv.setBackgroundResource(R.drawable.textview_style11_left_red);
                myConsulateTv.setTextColor(getResources().getColor(R.color.white));
                type = 1;
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
