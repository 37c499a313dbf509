/*
 * Binds SelectLocalActivity's two list views, the location list and the city list, by resource id,
 * and sets both back to null on unbind.
 */
package com.example.lovec.vintners.ui.personalresume;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.example.lovec.vintners.R;

public class SelectLocalActivity$$ViewBinder<T extends SelectLocalActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both lookups are required, so binding fails with an error naming the field if either view is
    // missing or of another type.
    view = (View) finder.findRequiredView(source, R.id.listview1, "field 'listview1'");
    target.listview1 = (ListView) finder.castView(view, R.id.listview1, "field 'listview1'");
    view = (View) finder.findRequiredView(source, R.id.listview2, "field 'listview2'");
    target.listview2 = (ListView) finder.castView(view, R.id.listview2, "field 'listview2'");
  }

  @Override public void unbind(T target) {
    target.listview1 = null;
    target.listview2 = null;
  }
}
