package com.example.lovec.vintners.ui.product;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioGroup;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.frament.product.ProductCollectionFragment;
import com.example.lovec.vintners.frament.product.ProductMineFragment;
import com.example.lovec.vintners.frament.product.ProductMsgFragment;
import com.example.lovec.vintners.frament.product.ProductsDiscoverFragment;

/**
 * Host of the product agency, opened from the discover tab: a bottom bar switching its pages.
 */
public class ProductActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {

    Fragment[] pages = {new ProductsDiscoverFragment(), ProductCollectionFragment.newInstance(this), ProductMsgFragment.newInstance(), new ProductMineFragment()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        RadioGroup tabs = (RadioGroup) findViewById(R.id.product_tabs);
        tabs.setOnCheckedChangeListener(this);
        tabs.check(R.id.product_tab_discover);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int page = group.indexOfChild(group.findViewById(checkedId));
        getSupportFragmentManager().beginTransaction().replace(R.id.product_container, pages[page]).commit();
    }
}
