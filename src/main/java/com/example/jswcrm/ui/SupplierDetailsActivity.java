/*
 * Shows one supplier's logo, representative and name, taken from a serialized record in the
 * launching intent, above a three-page pager of list fragments built from that same record. The
 * three tab labels and the pager are kept in step through selectPage. A tap on a label calls it
 * directly, and a swipe reaches it through the page-change listener, so the highlighted label
 * follows the visible page either way. detailsMore hands the same record on to the order screen.
 */
package com.example.jswcrm.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.example.base_library.BaseActivity;
import com.example.control_library.Iamgshape.RoundImageView;
import com.example.jswcrm.MyApplication;
import com.example.jswcrm.R;
import com.example.jswcrm.adapter.FragmentViewPagerAdapter;
import com.example.jswcrm.fragment.SupplierDetailsListFragment;
import com.example.jswcrm.json.supplier.SupplierContentContent;

import java.util.ArrayList;

public class SupplierDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The supplier record read from the intent extra "contentContent"; it fills the header views,
     * goes to each of the three fragments and is forwarded again by detailsMore.
     */
    SupplierContentContent contentContent;
    RoundImageView sd_cpmpnay_log;
    TextView enterpriseLegalPerson, company_name;
    TextView supplier_Product, supplier_contract, supplier_cost;
    ViewPager mViewpager;
    ArrayList<Fragment> fragmentsList;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_supplier_details;
    }


    @Override
    public void initAfter(Bundle savedInstanceState) {
        // getExtras() is dereferenced without a check, so the activity must be started with a
        // bundle that holds a SupplierContentContent under "contentContent".
        contentContent = (SupplierContentContent) this.getIntent().getExtras().getSerializable("contentContent");
        sd_cpmpnay_log = (RoundImageView) findViewById(R.id.sd_cpmpnay_log);
        MyApplication.setGlide(this, contentContent.getLogo(), sd_cpmpnay_log, R.drawable.jingxiaos_logo);
        enterpriseLegalPerson = (TextView) findViewById(R.id.enterpriseLegalPerson);
        enterpriseLegalPerson.setText("企业代表：" + contentContent.getOperation_name());
        company_name = (TextView) findViewById(R.id.company_name);
        company_name.setText(contentContent.getSource_name());
        supplier_Product = (TextView) findViewById(R.id.supplier_Product);
        supplier_Product.setOnClickListener(this);
        supplier_contract = (TextView) findViewById(R.id.supplier_contract);
        supplier_contract.setOnClickListener(this);
        supplier_cost = (TextView) findViewById(R.id.supplier_cost);
        supplier_cost.setOnClickListener(this);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        // selectPage touches all three labels in every case, so it can only run after each of them
        // has been found above.
        selectPage(0);
        initData();
    }

    private void initData() {
        fragmentsList = new ArrayList<Fragment>();
        // List order fixes the page index: the "1", "2" and "3" fragments sit at positions 0, 1
        // and 2, the indices that onClick and selectPage use.
        fragmentsList.add(new SupplierDetailsListFragment("1",contentContent));
        fragmentsList.add(new SupplierDetailsListFragment("2",contentContent));
        fragmentsList.add(new SupplierDetailsListFragment("3",contentContent));
        new FragmentViewPagerAdapter(getSupportFragmentManager(), mViewpager,fragmentsList);
        //页面变化时的监听器
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            // Swipes come back through here, so selectPage calls setCurrentItem on the page
            // already showing and then restyles the labels to match.
            public void onPageSelected(int position) {
                selectPage(position);
            }
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Maps each label's view id to its page index 0, 1 or 2; a click from any other view falls
     * through and changes nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.supplier_Product) {
            selectPage(0);
        } else if (id == R.id.supplier_contract) {
            selectPage(1);
        } else if (id == R.id.supplier_cost) {
            selectPage(2);
        }
    }

    /**
     * Each case moves the pager, gives the chosen label white text on its "_color_" background and
     * gives the other two #0080FD text on plain left, middle or right backgrounds. For example,
     * selectPage(1) shows page 1, makes the contract label white on
     * supplier_details_middle_color_radius and turns product and cost blue. A position outside 0–2
     * changes nothing.
     */
    public void selectPage(int position) {
        switch (position) {
            case 0:
                mViewpager.setCurrentItem(0);
                supplier_Product.setTextColor(Color.parseColor("#ffffff"));
                supplier_Product.setBackgroundResource(R.drawable.supplier_details_left_color_radius);
                supplier_contract.setTextColor(Color.parseColor("#0080FD"));
                supplier_contract.setBackgroundResource(R.drawable.supplier_details_middle_radius);
                supplier_cost.setTextColor(Color.parseColor("#0080FD"));
                supplier_cost.setBackgroundResource(R.drawable.supplier_details_right_radius);
                break;
            case 1:
                mViewpager.setCurrentItem(1);
                supplier_Product.setTextColor(Color.parseColor("#0080FD"));
                supplier_Product.setBackgroundResource(R.drawable.supplier_details_left_radius);
                supplier_contract.setTextColor(Color.parseColor("#ffffff"));
                supplier_contract.setBackgroundResource(R.drawable.supplier_details_middle_color_radius);
                supplier_cost.setTextColor(Color.parseColor("#0080FD"));
                supplier_cost.setBackgroundResource(R.drawable.supplier_details_right_radius);
                break;
            case 2:
                mViewpager.setCurrentItem(2);
                supplier_Product.setTextColor(Color.parseColor("#0080FD"));
                supplier_Product.setBackgroundResource(R.drawable.supplier_details_left_radius);
                supplier_contract.setTextColor(Color.parseColor("#0080FD"));
                supplier_contract.setBackgroundResource(R.drawable.supplier_details_middle_radius);
                supplier_cost.setTextColor(Color.parseColor("#ffffff"));
                supplier_cost.setBackgroundResource(R.drawable.supplier_details_right_color_radius);
                break;
        }
    }

    /**
     * Closes this screen and returns to the one that opened it.
     */
    public void backOnClick(View backView) {
        finish();
    }
    /**
     * Opens AddOrderActivity with type "4" and the same supplier record, stored under the same
     * "contentContent" key that this activity reads.
     */
    public void detailsMore(View detailsView) {
        Bundle bundle=new Bundle();
        bundle.putString("type","4");
        bundle.putSerializable("contentContent",contentContent);
        openActivity(AddOrderActivity.class,bundle);
    }
}
