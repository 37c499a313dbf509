/*
 * Shows a product's HTML description as styled text in a single TextView.
 */
package com.example.jswcrm.fragment;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.example.base_library.BaseFragment;
import com.example.jswcrm.R;

/**
 * A product's description (HTML from the goods library).
 */
public class ProductDisplayFragment extends BaseFragment {
    String goods_content;

    public ProductDisplayFragment(String goods_content) {
        this.goods_content = goods_content;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_product_display;
    }

    /**
     * A null description is rendered from an empty string, and Html.fromHtml turns the tags into
     * text styling instead of showing them.
     */
    @Override
    public void initAfter(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.product_display)).setText(Html.fromHtml(goods_content == null ? "" : goods_content));
    }

    @Override
    protected void lazyLoad() {
    }
}
