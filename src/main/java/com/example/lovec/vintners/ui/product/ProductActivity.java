/*
 * Hosts four product pages, shown one at a time in product_container. Each radio button in the
 * bottom bar chooses the page at the same index in pages. Each child of the product_types strip
 * opens a ProductsSpiritFragment for the ProductType at that child's index. Both paths go through
 * show, which swaps the container's fragment.
 */
package com.example.lovec.vintners.ui.product;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.frament.product.ProductCollectionFragment;
import com.example.lovec.vintners.frament.product.ProductMineFragment;
import com.example.lovec.vintners.frament.product.ProductMsgFragment;
import com.example.lovec.vintners.frament.product.ProductsDiscoverFragment;
import com.example.lovec.vintners.frament.product.ProductsSpiritFragment;

/**
 * Host of the product agency, opened from the discover tab: a bottom bar switching its pages and a
 * strip of drink types, each opening that type's brands.
 */
public class ProductActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Created once and reused on every tab switch. The order must match the order of the radio
     * buttons in product_tabs, because onCheckedChanged picks a page by the button's child index.
     */
    Fragment[] pages = {new ProductsDiscoverFragment(), ProductCollectionFragment.newInstance(this), ProductMsgFragment.newInstance(), new ProductMineFragment()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        RadioGroup tabs = (RadioGroup) findViewById(R.id.product_tabs);
        // The listener is set before check, so checking the discover tab also triggers the first
        // show.
        tabs.setOnCheckedChangeListener(this);
        tabs.check(R.id.product_tab_discover);
        ViewGroup types = (ViewGroup) findViewById(R.id.product_types);
        for (int i = 0; i < types.getChildCount(); i++) {
            // Child i maps to the i-th enum value; a strip with more children than ProductType
            // values would throw ArrayIndexOutOfBoundsException here.
            ProductsSpiritFragment.ProductType type = ProductsSpiritFragment.ProductType.values()[i];
            types.getChildAt(i).setOnClickListener(v -> show(ProductsSpiritFragment.newInstance(ProductsSpiritFragment.getBundle(type))));
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // For example, checking the third button gives index 2, which shows ProductMsgFragment.
        show(pages[group.indexOfChild(group.findViewById(checkedId))]);
    }

    private void show(Fragment page) {
        // replace keeps a single page in the container. No back-stack entry is added, so Back
        // leaves the activity rather than returning to the previous tab.
        getSupportFragmentManager().beginTransaction().replace(R.id.product_container, page).commit();
    }
}
