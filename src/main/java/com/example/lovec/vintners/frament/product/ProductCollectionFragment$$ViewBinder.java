/*
 * Connects the collection screen's six view fields to the views with matching ids in an inflated
 * layout, and clears them again. bind finds each id with findRequiredView, which fails when the
 * view is missing, then casts it to the field's type. unbind sets every field to null, so the
 * fragment keeps no view references once its view is gone.
 */
package com.example.lovec.vintners.frament.product;

import android.view.View;

import butterknife.ButterKnife;

import com.example.lovec.vintners.R;

public class ProductCollectionFragment$$ViewBinder<T extends com.example.lovec.vintners.frament.product.ProductCollectionFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.collectProduct, "field 'collectProduct'");
    target.collectProduct = finder.castView(view, R.id.collectProduct, "field 'collectProduct'");
    view = finder.findRequiredView(source, R.id.collectVendor, "field 'collectVendor'");
    target.collectVendor = finder.castView(view, R.id.collectVendor, "field 'collectVendor'");
    view = finder.findRequiredView(source, R.id.title_layout, "field 'titleLayout'");
    target.titleLayout = finder.castView(view, R.id.title_layout, "field 'titleLayout'");
    view = finder.findRequiredView(source, R.id.list, "field 'swipeMenuListView'");
    target.swipeMenuListView = finder.castView(view, R.id.list, "field 'swipeMenuListView'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.tip, "field 'tip'");
    target.tip = finder.castView(view, R.id.tip, "field 'tip'");
  }

  /**
   * ProductCollectionFragment calls this through ButterKnife.unbind in onDestroyView. Its request
   * callbacks then see image as null and leave the views alone.
   */
  @Override public void unbind(T target) {
    target.collectProduct = null;
    target.collectVendor = null;
    target.titleLayout = null;
    target.swipeMenuListView = null;
    target.image = null;
    target.tip = null;
  }
}
