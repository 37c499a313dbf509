/*
 * ButterKnife binder for a row holder: bind finds line, text and selected in the row view, failing
 * if any of them is absent, and unbind clears all three fields.
 */
package com.example.lovec.vintners.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.lovec.vintners.R;

public class SelectePopupWindow$ItemViewHolder$$ViewBinder<T extends com.example.lovec.vintners.view.SelectePopupWindow.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
    // The id selected fills the field named select.
    view = finder.findRequiredView(source, R.id.selected, "field 'select'");
    target.select = finder.castView(view, R.id.selected, "field 'select'");
  }

  @Override
  public void unbind(T target) {
    target.line = null;
    target.text = null;
    target.select = null;
  }
}
