/*
 * Looks up the four views of the search screen by resource id and stores them in the activity's
 * package-visible fields. unbind clears the same four fields to null. Each lookup goes through
 * findRequiredView, so every one of these ids must exist in the inflated layout. castView then
 * gives each view the type of the field it is assigned to.
 */
package com.example.lovec.vintners.ui.product;

import android.view.View;

import butterknife.ButterKnife;

import com.example.lovec.vintners.R;

public class SearchProductActivity$$ViewBinder<T extends SearchProductActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.searchEditText, "field 'searchEditText'");
    target.searchEditText = finder.castView(view, R.id.searchEditText, "field 'searchEditText'");
    view = finder.findRequiredView(source, R.id.icon_delete, "field 'iconDelete'");
    target.iconDelete = finder.castView(view, R.id.icon_delete, "field 'iconDelete'");
    view = finder.findRequiredView(source, R.id.searchCancel, "field 'searchCancel'");
    target.searchCancel = finder.castView(view, R.id.searchCancel, "field 'searchCancel'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
  }

  /**
   * After this runs, the four fields are null, so any code that runs later must not touch them.
   */
  @Override public void unbind(T target) {
    target.searchEditText = null;
    target.iconDelete = null;
    target.searchCancel = null;
    target.recyclerView = null;
  }
}
