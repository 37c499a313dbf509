/*
 * Copies the image and tip views from an inflated layout into a ProductMsgFragment's fields on
 * bind, throwing if either id is missing, and sets both back to null on unbind.
 */
package com.example.lovec.vintners.frament.product;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.lovec.vintners.R;

public class ProductMsgFragment$$ViewBinder<T extends ProductMsgFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.tip, "field 'tip'");
    target.tip = finder.castView(view, R.id.tip, "field 'tip'");
  }

  @Override public void unbind(T target) {
    target.image = null;
    target.tip = null;
  }
}
