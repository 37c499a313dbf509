/*
 * Fills an ItemViewHolder's divider and text label from a row view, looking each up by id. The
 * divider needs no cast because its field is a plain View, and unbind sets both fields back to
 * null.
 */
package com.example.lovec.vintners.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.lovec.vintners.R;

public class ZanePopupWindow$ItemViewHolder$$ViewBinder<T extends ZanePopupWindow.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    view = (View) finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = (TextView) finder.castView(view, R.id.text, "field 'text'");
  }

  @Override public void unbind(T target) {
    target.line = null;
    target.text = null;
  }
}
