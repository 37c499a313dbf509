/*
 * Hosts a two-page pager of followed products and followed shops, headed by two tab labels kept in
 * step with it. Tapping a tab restyles both labels and moves the pager there; swiping reaches
 * onPageSelected, which restyles them by page parity. setTabProduct and setTabShop always set both
 * labels as a pair. PointPagerAdapter supplies the product page at even positions and the shop
 * page at odd ones.
 */
package com.example.lovec.vintners.frament.quotation_system;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.ui.quotation_system.base.BaseFragment;

import java.util.Map;

public class FragmentMyPoint extends BaseFragment implements View.OnClickListener {
    Context context;
    TextView pointGoodsTv;
    TextView pointShopTv;
    ImageView iv_button;
    private ViewPager mPager;

    Map<String, String> mapToken;
    MyApplication application;

    public static FragmentMyPoint newInstance() {
        return new FragmentMyPoint();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_my_point;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        ButterKnife.bind(this, getContentView());
        initViews();
    }

    void initViews() {
        context = getActivity();
        application = (MyApplication) getActivity().getApplication();
        mapToken = application.getMapToken();

        pointGoodsTv = (TextView) findViewById(R.id.point_goods_tv);
        pointGoodsTv.setOnClickListener(this);
        pointShopTv = (TextView) findViewById(R.id.point_shop_tv);
        pointShopTv.setOnClickListener(this);
        iv_button = (ImageView) findViewById(R.id.point_add);
        iv_button.setOnClickListener(this);
        // Styles the tabs for page 0 before the pager exists, because the pager opens on that
        // page.
        setTabProduct();
        mPager = (ViewPager) findViewById(R.id.point_pager);
        // Uses the child fragment manager so the page fragments belong to this fragment.
        mPager.setAdapter(new PointPagerAdapter(getChildFragmentManager()));

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Parity maps page 0 to the product tab and page 1 to the shop tab, matching the
                // adapter.
                if (position % 2 == 0) {
                    setTabProduct();
                } else {
                    setTabShop();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.point_goods_tv:
                setTabProduct();
                // When the page actually changes, setCurrentItem also reaches onPageSelected,
                // which applies the same style again.
                mPager.setCurrentItem(0);
                break;
            case R.id.point_shop_tv:
                setTabShop();
                mPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    /**
     * 将按钮变为当前状态
     */
    private void setTabProduct() {
        // Product tab gets the plain background and grey text, while the shop tab gets the red
        // background and white text.
        pointGoodsTv.setBackgroundResource(R.drawable.textview_style11);
        pointGoodsTv.setTextColor(getResources().getColor(R.color.c666666));
        pointShopTv.setBackgroundResource(R.drawable.textview_style11_right_red);
        pointShopTv.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * 将按钮变为当前状态
     */
    private void setTabShop() {
        // The styles of setTabProduct are swapped here.
        pointGoodsTv.setBackgroundResource(R.drawable.textview_style11_left_red);
        pointGoodsTv.setTextColor(getResources().getColor(R.color.white));
        pointShopTv.setBackgroundResource(R.drawable.textview_style11);
        pointShopTv.setTextColor(getResources().getColor(R.color.c666666));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds after the view is destroyed so the bound views are released.
        ButterKnife.unbind(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        dismissDialogLoading();
        super.onHiddenChanged(hidden);
    }

    /**
     * FragmentPagerAdapter calls getItem only when it has no fragment for a position yet, so each
     * page is created once per fragment manager.
     */
    class PointPagerAdapter extends FragmentPagerAdapter {

        public PointPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            // Even positions give the product page and odd ones the shop page; with a count of 2
            // these are positions 0 and 1.
            if (position % 2 == 0) {
                return new FragmentFollowProduct();
            } else {
                return new FragmentFollowShop();
            }
        }
    }
}
