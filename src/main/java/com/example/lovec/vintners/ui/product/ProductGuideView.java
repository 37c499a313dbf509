/*
 * A first-run guide whose enter step opens ProductActivity and finishes itself, so Back does not
 * return to the guide.
 */
package com.example.lovec.vintners.ui.product;

import android.content.Intent;

import com.example.lovec.vintners.ui.GuideView;

/**
 * 产品代理的首次引导页，点击进入产品代理
 */
public class ProductGuideView extends GuideView {

    @Override
    protected void enter() {
        startActivity(new Intent(this, ProductActivity.class));
        finish();
    }
}
