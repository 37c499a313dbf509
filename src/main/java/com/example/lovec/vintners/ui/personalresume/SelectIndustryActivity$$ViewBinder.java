/*
 * Binds the one list view of SelectIndustryActivity by resource id and sets that field back to
 * null on unbind.
 */
package com.example.lovec.vintners.ui.personalresume;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.example.lovec.vintners.R;

public class SelectIndustryActivity$$ViewBinder<T extends SelectIndustryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup is required, so a missing or wrongly typed view stops binding with an error
    // naming the 'listview' field.
    view = (View) finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (ListView) finder.castView(view, R.id.listview, "field 'listview'");
  }

  @Override public void unbind(T target) {
    target.listview = null;
  }
}
