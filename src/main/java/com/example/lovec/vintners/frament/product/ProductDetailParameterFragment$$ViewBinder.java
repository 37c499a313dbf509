/*
 * Looks up the required list view by id and casts it into the fragment's listview field when
 * binding, then sets that field to null when unbinding.
 */
package com.example.lovec.vintners.frament.product;

import android.view.View;

import butterknife.ButterKnife;

import com.example.lovec.vintners.R;
import com.zz.component.view.FullyListview;

public class ProductDetailParameterFragment$$ViewBinder<T extends ProductDetailParameterFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (FullyListview) finder.castView(view, R.id.listview, "field 'listview'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the reference lets the destroyed view hierarchy be released.
    target.listview = null;
  }
}
