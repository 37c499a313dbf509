/*
 * Hosts the quotation system's four bottom tabs, each backed by one fragment placed in the
 * layout_qute container. After the views are injected, doInitView looks up any fragments the
 * fragment manager already holds under the tags "0" to "3" and then opens tab 0. Every tab click
 * goes through setTabSelection, which in one transaction hides whatever fragments exist, restyles
 * the four tab buttons, and adds or shows the chosen fragment. The four fragment fields are shared
 * by setTabSelection and hideFragments, and they decide whether a tab's fragment is added or only
 * shown. Saved state is handed to SaveState together with the application object.
 */
package com.example.lovec.vintners.ui.quotation_system;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;

import com.example.control_library.MyTabButton;
import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.frament.quotation_system.FragmentMyPoint;
import com.example.lovec.vintners.frament.quotation_system.FragmentMySetting;
import com.example.lovec.vintners.frament.quotation_system.FragmentPriceSquare;
import com.example.lovec.vintners.frament.quotation_system.FragmentPriceSquare_;
import com.example.lovec.vintners.frament.quotation_system.FragmentSearchPrice;
import com.example.lovec.vintners.frament.quotation_system.FragmentSearchPrice_;
import com.example.lovec.vintners.tool.SaveState;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_price_model)
public class PriceModelActivity extends AppCompatActivity {

    /**
     * Set in onCreate before the first SaveState call and passed to every SaveState call in this
     * class.
     */
    MyApplication myApplication;
    /**
     * Assigned in doInitView, and setTabSelection uses it, so no tab can be selected before the
     * views are injected.
     */
    FragmentManager fragmentManager;
    /**
     * Each tab fragment is created on its first selection and kept afterwards; null means that tab
     * has not been added to the fragment manager yet.
     */
    FragmentPriceSquare priceSquare;
    FragmentMyPoint myPoint;
    FragmentSearchPrice searchPrice;
    FragmentMySetting mySetting;

    /**
     * The four bottom buttons are injected before doInitView runs, and setTabSelection swaps each
     * one's icon and text color.
     */
    @ViewById(R.id.qute_bottom_price)
    MyTabButton qute_bottom_price;
    @ViewById(R.id.qute_bottom_point)
    MyTabButton qute_bottom_point;
    @ViewById(R.id.qute_bottom_search)
    MyTabButton qute_bottom_search;
    @ViewById(R.id.qute_bottom_set)
    MyTabButton qute_bottom_set;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before SaveState.getSaveState, which receives the application instance along
        // with the saved bundle; the bundle is null on a first start.
        myApplication=(MyApplication)getApplication();
        SaveState.getSaveState(savedInstanceState,myApplication);

    }
    @AfterViews
    public  void  doInitView(){

        fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager restores the fragments it held. Looking them up by
        // the same tags setTabSelection adds them under lets the fields point at those instances,
        // so setTabSelection shows or hides them instead of adding a second copy. On a first start
        // each lookup returns null.
        priceSquare = (FragmentPriceSquare) fragmentManager.findFragmentByTag("0");
        myPoint = (FragmentMyPoint) fragmentManager.findFragmentByTag("1");
        searchPrice = (FragmentSearchPrice) fragmentManager.findFragmentByTag("2");
        mySetting = (FragmentMySetting) fragmentManager.findFragmentByTag("3");
        //打开时设默认选
        setTabSelection(0);

    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Framework state is saved first, then SaveState writes its part into the same bundles.
        super.onSaveInstanceState(outState, outPersistentState);
        SaveState.onSaveInstanceState(outState,outPersistentState,myApplication);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        SaveState.onRestoreInstanceState(savedInstanceState,persistentState,myApplication);
    }
    /**
     * 系统按键点击
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back dismisses the SVProgressHUD attached to this activity and then finishes the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SVProgressHUD.dismiss(this);
            finish();
        }
        // Returns false for every key, back included, so the event is reported as not consumed.
        return false;
    }
    @Click({R.id.qute_bottom_price,R.id.qute_bottom_point,R.id.qute_bottom_search,R.id.qute_bottom_set})
    void click(View view){

        // Maps each bottom button to a tab index from 0 to 3. Each index matches the tag string
        // setTabSelection uses for that tab's fragment.
        switch (view.getId()){

            case R.id.qute_bottom_price:

                setTabSelection(0);
                break;
            case R.id.qute_bottom_point:
                setTabSelection(1);
                break;
            case R.id.qute_bottom_search:
                setTabSelection(2);
                break;
            case R.id.qute_bottom_set:
                setTabSelection(3);
                break;

        }

    }
    /**
     * 根据传入的index参数来设置选中的tab页。
     *
     * @param index
     *            每个tab页对应的下标。0表示价格广场，1表示我的关注，2表示搜索，3表示设置。
     */
    @SuppressWarnings("deprecation")
    void setTabSelection(int index) {
        // 开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);
        // Each case turns its own button red and sets the other three to their normal icon and
        // color, so after any valid index exactly one button is highlighted. An index outside 0 to
        // 3 leaves the buttons as they were, and the transaction only hides fragments.
        switch (index) {
            case 0:
                // 当点击了价格广场tab时，改变控件的图片和文字颜色

                qute_bottom_price.setImgeView(R.drawable.jggc_red);
                qute_bottom_price.setViewColorRed();
                qute_bottom_point.setImgeView(R.drawable.like_product);
                qute_bottom_point.setViewColor();
                qute_bottom_search.setImgeView(R.drawable.search_tab);
                qute_bottom_search.setViewColor();
                qute_bottom_set.setImgeView(R.drawable.setting_tab);
                qute_bottom_set.setViewColor();
                if (priceSquare == null) {
                    // 如果priceSquare为空，则创建一个并添加到界面上
                    priceSquare = FragmentPriceSquare_.newInstance();
                    transaction.add(R.id.layout_qute, priceSquare,"0");
                    // The back stack entry is named after the tab tag and is added only when that
                    // tab's fragment is first created, so each tab adds at most one entry while
                    // its field stays set.
                    transaction.addToBackStack("0");
                } else {
                    // 如果priceSquare不为空，则直接将它显示出来
                    transaction.show(priceSquare);
                }
                break;
            case 1:
                // 当点击了我的关注tab时，改变控件的图片和文字颜色
                qute_bottom_price.setImgeView(R.drawable.jggc_gray);
                qute_bottom_price.setViewColor();
                qute_bottom_point.setImgeView(R.drawable.wdgz_red);
                qute_bottom_point.setViewColorRed();
                qute_bottom_search.setImgeView(R.drawable.search_tab);
                qute_bottom_search.setViewColor();
                qute_bottom_set.setImgeView(R.drawable.setting_tab);
                qute_bottom_set.setViewColor();

                if (myPoint == null) {
                    myPoint = FragmentMyPoint.newInstance();
                    transaction.add(R.id.layout_qute, myPoint,"1");
                    transaction.addToBackStack("1");
                } else {
                    transaction.show(myPoint);
                }
                break;
            case 2:
                // 当点击了搜索tab时，改变控件的图片和文字颜色
                qute_bottom_price.setImgeView(R.drawable.jggc_gray);
                qute_bottom_price.setViewColor();
                qute_bottom_point.setImgeView(R.drawable.like_product);
                qute_bottom_point.setViewColor();
                qute_bottom_search.setImgeView(R.drawable.search_tab_red);
                qute_bottom_search.setViewColorRed();
                qute_bottom_set.setImgeView(R.drawable.setting_tab);
                qute_bottom_set.setViewColor();

                if (searchPrice == null) {
                    searchPrice= FragmentSearchPrice_.builder().build();
                    transaction.add(R.id.layout_qute, searchPrice,"2");
                    transaction.addToBackStack("2");
                } else {
                    transaction.show(searchPrice);
                }
                break;
            case 3:
                // 当点击了设置tab时，改变控件的图片和文字颜色
                qute_bottom_price.setImgeView(R.drawable.jggc_gray);
                qute_bottom_price.setViewColor();
                qute_bottom_point.setImgeView(R.drawable.like_product);
                qute_bottom_point.setViewColor();
                qute_bottom_search.setImgeView(R.drawable.search_tab);
                qute_bottom_search.setViewColor();
                qute_bottom_set.setImgeView(R.drawable.setting_tab_red);
                qute_bottom_set.setViewColorRed();
                if (mySetting == null) {
                    // 如果mySetting为空，则创建一个并添加到界面上
                    mySetting = FragmentMySetting.newInstance();
                    transaction.add(R.id.layout_qute, mySetting,"3");
                    transaction.addToBackStack("3");
                } else {
                    transaction.show(mySetting);
                }
                break;
        }
        // commit schedules the transaction rather than running it at once, so the hide, add and
        // show steps take effect together.
        transaction.commit();
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction
     *            用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        // The null checks skip tabs whose fragment was never created here or found by tag in
        // doInitView.
        if (priceSquare != null) {
            transaction.hide(priceSquare);
        }
        if (myPoint != null) {
            transaction.hide(myPoint);
        }
        if (searchPrice != null) {
            transaction.hide(searchPrice);
        }
        if (mySetting != null) {
            transaction.hide(mySetting);
        }
    }
}
