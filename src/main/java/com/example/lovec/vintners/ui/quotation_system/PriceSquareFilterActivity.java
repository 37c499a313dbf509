/*
 * Filter screen for the price square with four header tabs (product, price, district and sort),
 * each showing one fragment in sqf_filter_layout. initAfter binds the views and calls initFrg,
 * which shows the product fragment. Header clicks then go through selectTab, which restyles the
 * old and new headers and swaps fragments in a single transaction. The fields fragment and
 * nowSelect together record what is on screen and change together. Reset clears the application's
 * stored conditions and every filter fragment's choices, and both the on-screen back button and
 * the system back key go through back().
 */
package com.example.lovec.vintners.ui.quotation_system;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.frament.quotation_system.PSDistrictFragment;
import com.example.lovec.vintners.frament.quotation_system.PSFilterFragment;
import com.example.lovec.vintners.frament.quotation_system.PSPriceFragment;
import com.example.lovec.vintners.frament.quotation_system.PSProductFragment;
import com.example.lovec.vintners.frament.quotation_system.PSSortFragment;
import com.example.lovec.vintners.tool.quotation_system.AppStackUtils;
import com.example.lovec.vintners.ui.quotation_system.base.BaseActivity;

public class PriceSquareFilterActivity extends BaseActivity {
    @Bind(R.id.sqf_product_divider)
    TextView sqfProductDivider;
    @Bind(R.id.sqf_product_layout)
    LinearLayout sqfProductLayout;
    @Bind(R.id.sqf_price_divider)
    TextView sqfPriceDivider;
    @Bind(R.id.sqf_price_layout)
    LinearLayout sqfPriceLayout;
    @Bind(R.id.sqf_district_divider)
    TextView sqfDistrictDivider;
    @Bind(R.id.sqf_disctrict_layout)
    LinearLayout sqfDisctrictLayout;
    @Bind(R.id.sqf_sort_divider)
    TextView sqfSortDivider;
    @Bind(R.id.sqf_sort_layout)
    LinearLayout sqfSortLayout;


    /**
     * The fragment currently shown. selectTab hides it before showing the next one, so it is
     * non-null from the end of initFrg onward.
     */
    private Fragment fragment;
    private FragmentManager frgManager;
    private FragmentTransaction frgTransaction;
    /**
     * Index of the tab whose header is white and whose fragment is held in fragment. It starts at
     * 0 and initFrg sets it to 0 again, and selectTab compares against it to skip reselecting the
     * same tab.
     */
    private int nowSelect = 0;
    /**
     * One tag per tab. initFrg and selectTab find existing fragments by these tags, so each tab
     * keeps at most one instance in the container.
     */
    private final String frgProduct = "frgProduct", frgPrice = "frgPrice", frgDistrict = "frgDistrict", frgSort = "frgSort";


    @Override
    public int getLayoutResource() {
        return R.layout.activity_price_square_filter;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        // Binding comes first because it installs the click listeners and fills the header fields
        // that selectTab restyles.
        ButterKnife.bind(this);
        doInitView();
    }

    public void doInitView() {
        initFrg();
    }

    /**
     * 初始化Fragment
     */
    public void initFrg() {
        frgManager = getSupportFragmentManager();
        frgTransaction = frgManager.beginTransaction();
        // The product fragment is shown here directly because selectTab ignores a request for the
        // current index 0 and needs a non-null fragment to hide. Tabs restored after recreation
        // are hidden so that only the product fragment matches nowSelect.
        for (String tag : new String[]{frgPrice, frgDistrict, frgSort}) {
            Fragment restored = frgManager.findFragmentByTag(tag);
            if (restored != null) {
                frgTransaction.hide(restored);
            }
        }
        fragment = frgManager.findFragmentByTag(frgProduct);
        if (fragment == null) {
            fragment = PSProductFragment.newInstance();
            frgTransaction.add(R.id.sqf_filter_layout, fragment, frgProduct);
        } else {
            frgTransaction.show(fragment);
        }
        // commitAllowingStateLoss also runs after state has been saved, at the cost that this
        // change may be missing from that saved state.
        frgTransaction.commitAllowingStateLoss();
        nowSelect = 0;

    }

    @OnClick({R.id.layout_back, R.id.sqf_product_layout, R.id.sqf_price_layout, R.id.sqf_disctrict_layout, R.id.sqf_sort_layout,R.id.sqf_reset})
    public void doOnClick(View v) {

        switch (v.getId()) {

            case R.id.layout_back:
                back();
                break;

            case R.id.sqf_product_layout:
                selectTab(0);
                break;

            case R.id.sqf_price_layout:
                selectTab(1);
                break;

            case R.id.sqf_disctrict_layout:
                selectTab(2);
                break;

            case R.id.sqf_sort_layout:
                selectTab(3);
                break;

            case R.id.sqf_reset:
                ((MyApplication) getApplication()).setConditions(null);
                for (Fragment tab : getSupportFragmentManager().getFragments()) {
                    if (tab instanceof PSFilterFragment) ((PSFilterFragment) tab).clearChoices();
                }
                break;


        }


    }


    /**
     * 选择筛选tab
     */
    public void selectTab(int tabPosition) {
        // Selecting the current tab does nothing, so a repeated click neither restyles the header
        // nor adds a duplicate fragment.
        if (tabPosition != nowSelect) {

            // The outgoing header goes back to the efeef4 background with its divider shown, and
            // the matching case below turns the incoming header white with its divider hidden. For
            // example, going from 0 to 2 resets the product header and highlights the district
            // header.
            switch (nowSelect) {
                case 0://商品分类
                    sqfProductLayout.setBackgroundResource(R.color.efeef4);
                    sqfProductDivider.setVisibility(View.VISIBLE);
                    break;
                case 1://商品价格
                    sqfPriceLayout.setBackgroundResource(R.color.efeef4);
                    sqfPriceDivider.setVisibility(View.VISIBLE);
                    break;
                case 2://节点区域
                    sqfDisctrictLayout.setBackgroundResource(R.color.efeef4);
                    sqfDistrictDivider.setVisibility(View.VISIBLE);
                    break;
                case 3://排序
                    sqfSortLayout.setBackgroundResource(R.color.efeef4);
                    sqfSortDivider.setVisibility(View.VISIBLE);
                    break;
            }

            // Covers a call made before initFrg set the manager; after initFrg it is already set.
            if (frgManager == null) {
                frgManager = getSupportFragmentManager();
            }
            frgTransaction = frgManager.beginTransaction();
            // Hides the fragment for nowSelect. doOnClick passes only 0 to 3, and each of those
            // cases below replaces fragment with the incoming tab's fragment.
            frgTransaction.hide(fragment);
            switch (tabPosition) {
                case 0://商品分类
                    sqfProductLayout.setBackgroundResource(R.color.white);
                    sqfProductDivider.setVisibility(View.INVISIBLE);
                    fragment = frgManager.findFragmentByTag(frgProduct);
                    if (fragment == null) {
                        fragment = PSProductFragment.newInstance();
                        frgTransaction.add(R.id.sqf_filter_layout, fragment, frgProduct);
                    } else {
                        frgTransaction.show(fragment);
                    }
                    break;
                case 1://商品价格
                    sqfPriceLayout.setBackgroundResource(R.color.white);
                    sqfPriceDivider.setVisibility(View.INVISIBLE);
                    fragment = frgManager.findFragmentByTag(frgPrice);
                    if (fragment == null) {
                        fragment = PSPriceFragment.newInstance();
                        frgTransaction.add(R.id.sqf_filter_layout, fragment, frgPrice);
                    } else {
                        frgTransaction.show(fragment);
                    }
                    break;
                case 2://节点区域
                    sqfDisctrictLayout.setBackgroundResource(R.color.white);
                    sqfDistrictDivider.setVisibility(View.INVISIBLE);
                    fragment = frgManager.findFragmentByTag(frgDistrict);
                    if (fragment == null) {
                        fragment = PSDistrictFragment.newInstance();
                        frgTransaction.add(R.id.sqf_filter_layout, fragment, frgDistrict);
                    } else {
                        frgTransaction.show(fragment);
                    }
                    break;
                case 3://排序
                    sqfSortLayout.setBackgroundResource(R.color.white);
                    sqfSortDivider.setVisibility(View.INVISIBLE);
                    fragment = frgManager.findFragmentByTag(frgSort);
                    if (fragment == null) {
                        fragment = PSSortFragment.newInstance();
                        frgTransaction.add(R.id.sqf_filter_layout, fragment, frgSort);
                    } else {
                        frgTransaction.show(fragment);
                    }
                    break;
            }
            frgTransaction.commitAllowingStateLoss();
            // Updated only after the commit, so the next call resets the header of the tab just
            // shown.
            nowSelect = tabPosition;
        }
    }

    public   void  back(){
        AppStackUtils.getInstance().killActivity(this);
    }

    @Override
    public void onBackPressed() {
      // Routes the system back key to back(), the same path as the on-screen back button.
      back();
    }
}
