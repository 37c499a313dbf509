/*
 * ButterKnife binder for SelectePopupWindow: bind finds dynamicListView in the inflated view,
 * failing if the id is absent, and casts it into the target field; unbind clears that field.
 */
package com.example.lovec.vintners.view;

import android.view.View;

import butterknife.ButterKnife;

import com.example.lovec.vintners.R;
import com.zz.component.view.DynamicListView;

public class SelectePopupWindow$$ViewBinder<T extends com.example.lovec.vintners.view.SelectePopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dynamicListView, "field 'dynamicListView'");
    target.dynamicListView = finder.castView(view, R.id.dynamicListView, "field 'dynamicListView'");
  }

  @Override
  public void unbind(T target) {
    target.dynamicListView = null;
  }
}
