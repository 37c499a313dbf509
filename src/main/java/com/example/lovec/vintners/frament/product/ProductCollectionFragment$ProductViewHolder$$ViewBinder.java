/*
 * Connects the four views of one favourite-product row to the fields of ProductViewHolder, and
 * clears them again. bind finds each id in the row view with findRequiredView, which fails when
 * the id is missing, then casts it to the field's type.
 */
package com.example.lovec.vintners.frament.product;

import android.view.View;

import butterknife.ButterKnife;

import com.example.lovec.vintners.R;

public class ProductCollectionFragment$ProductViewHolder$$ViewBinder<T extends com.example.lovec.vintners.frament.product.ProductCollectionFragment.ProductViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the row view that the holder's constructor passes in, so every row layout used with
   * this holder must contain all four ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.product_pic, "field 'productPic'");
    target.productPic = finder.castView(view, R.id.product_pic, "field 'productPic'");
    view = finder.findRequiredView(source, R.id.product_name, "field 'productName'");
    target.productName = finder.castView(view, R.id.product_name, "field 'productName'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.product_factory_name, "field 'productFactoryName'");
    target.productFactoryName = finder.castView(view, R.id.product_factory_name, "field 'productFactoryName'");
  }

  @Override public void unbind(T target) {
    target.productPic = null;
    target.productName = null;
    target.price = null;
    target.productFactoryName = null;
  }
}
