/*
 * Generated ButterKnife binder that fills a SelectPopupWindow row holder's text view and line view
 * from its item view; bind is called from the holder's constructor, and unbind clears both fields
 * again.
 */
package com.zz.component;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.lovec.vintners.R;

public class SelectPopupWindow$ItemViewHolder$$ViewBinder<T extends SelectPopupWindow.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Required lookup: ButterKnife fails the bind instead of leaving the field null when the
    // layout lacks this id.
    view = finder.findRequiredView(source, R.id.text1, "field 'textView'");
    target.textView = finder.castView(view, R.id.text1, "field 'textView'");
    view = finder.findRequiredView(source, com.alibaba.mobileim.R.id.line, "field 'line'");
    target.line = view;
  }

  /**
   * Only nulls the two fields; no listeners were attached by bind, so nothing else needs undoing.
   */
  @Override public void unbind(T target) {
    target.textView = null;
    target.line = null;
  }
}
