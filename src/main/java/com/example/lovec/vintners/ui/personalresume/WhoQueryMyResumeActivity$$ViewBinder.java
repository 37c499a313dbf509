/*
 * Binds the listView field of a WhoQueryMyResumeActivity to the view with id listView when
 * ButterKnife.bind(this) runs in onCreate, and unbind sets it back to null. A layout without that
 * id makes binding fail.
 */
package com.example.lovec.vintners.ui.personalresume;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.example.lovec.vintners.R;

public class WhoQueryMyResumeActivity$$ViewBinder<T extends WhoQueryMyResumeActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.listView, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
