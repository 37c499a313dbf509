/*
 * Connects six views in the FragmentMySetting layout to its doOnClick handler. bind looks up each
 * id in source and installs a click listener that passes the clicked view to target.doOnClick,
 * which then switches on the view's id. No fields of target are assigned, so unbind has nothing to
 * clear.
 */
package com.example.lovec.vintners.frament.quotation_system;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.lovec.vintners.R;

public class FragmentMySetting$$ViewBinder<T extends FragmentMySetting> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from source and names doOnClick in the error,
    // so a mismatch between layout and handler shows at bind time; each id below repeats this
    // pattern.
    view = finder.findRequiredView(source, R.id.user_avastar, "method 'doOnClick'");
    // DebouncingOnClickListener ignores further clicks until its posted re-enable has run on the
    // main thread, so a quick double tap opens one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.doOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_register_data, "method 'doOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.doOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_comment_layout, "method 'doOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.doOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_address_layout, "method 'doOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.doOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_back_main, "method 'doOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.doOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.hot_line_layout, "method 'doOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.doOnClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}
