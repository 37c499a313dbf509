/*
 * Copies the popup's list view from the inflated layout into ZanePopupWindow's dynamicListView
 * field. ButterKnife fails the bind when that id is missing from the layout, and unbind clears the
 * field again.
 */
package com.example.lovec.vintners.view;

import android.view.View;

import butterknife.ButterKnife;

import com.example.lovec.vintners.R;
import com.zz.component.view.DynamicListView;

public class ZanePopupWindow$$ViewBinder<T extends ZanePopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.dynamicListView, "field 'dynamicListView'");
    target.dynamicListView = (DynamicListView) finder.castView(view, R.id.dynamicListView, "field 'dynamicListView'");
  }

  @Override public void unbind(T target) {
    target.dynamicListView = null;
  }
}
