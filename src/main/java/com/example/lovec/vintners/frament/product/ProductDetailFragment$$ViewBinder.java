/*
 * Connects ProductDetailFragment's recommendation grid, detail text and title fields to their
 * views by id, and sets them to null again on unbind. Each lookup uses findRequiredView, so a
 * layout missing any of the three ids makes binding fail.
 */
package com.example.lovec.vintners.frament.product;

import android.view.View;

import butterknife.ButterKnife;

import com.example.lovec.vintners.R;

public class ProductDetailFragment$$ViewBinder<T extends com.example.lovec.vintners.frament.product.ProductDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.footer_recycler_view, "field 'footerRecyclerView'");
    target.footerRecyclerView = finder.castView(view, R.id.footer_recycler_view, "field 'footerRecyclerView'");
    view = finder.findRequiredView(source, R.id.detail, "field 'detail'");
    target.detail = finder.castView(view, R.id.detail, "field 'detail'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.footerRecyclerView = null;
    target.detail = null;
    target.title = null;
  }
}
