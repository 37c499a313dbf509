/*
 * Looks up the fragment's factory_image and factory_name views by id under the given source and
 * assigns them, and unbind resets both fields to null.
 */
package com.example.lovec.vintners.frament.product;

import android.view.View;

import butterknife.ButterKnife;

import com.example.lovec.vintners.R;

public class ProductsSpiritFragment_t$$ViewBinder<T extends com.example.lovec.vintners.frament.product.ProductsSpiritFragment_t> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws with the quoted field label if the id is absent, and castView converts
   * the found view to the field's declared type.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.factory_image, "field 'factory_image'");
    target.factory_image = finder.castView(view, R.id.factory_image, "field 'factory_image'");
    view = finder.findRequiredView(source, R.id.factory_name, "field 'factory_name'");
    target.factory_name = finder.castView(view, R.id.factory_name, "field 'factory_name'");
  }

  @Override public void unbind(T target) {
    target.factory_image = null;
    target.factory_name = null;
  }
}
