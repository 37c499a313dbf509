/*
 * Wires LikelyProductAdapter.LikeProductViewHolder to its row layout. bind finds the image,
 * product_pname and product_factory_name views in the source, with findRequiredView failing if any
 * is absent, and casts each into the holder field of the same name.
 */
package com.example.lovec.vintners.baseadapter.products;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.lovec.vintners.R;

public class LikelyProductAdapter$LikeProductViewHolder$$ViewBinder<T extends com.example.lovec.vintners.baseadapter.products.LikelyProductAdapter.LikeProductViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = (ImageView) finder.castView(view, R.id.image, "field 'image'");
    view = (View) finder.findRequiredView(source, R.id.product_pname, "field 'product_pname'");
    target.product_pname = (TextView) finder.castView(view, R.id.product_pname, "field 'product_pname'");
    view = (View) finder.findRequiredView(source, R.id.product_factory_name, "field 'product_factory_name'");
    target.product_factory_name = (TextView) finder.castView(view, R.id.product_factory_name, "field 'product_factory_name'");
  }

  /**
   * unbind clears all three fields so the holder no longer keeps the row's views alive after it is
   * released.
   */
  @Override public void unbind(T target) {
    target.image = null;
    target.product_pname = null;
    target.product_factory_name = null;
  }
}
