/*
 * Connects the layout_back view of a UserAuthDataActivity to its doOnClick method through a
 * debouncing click listener when ButterKnife binds the activity; unbind clears nothing, so the
 * listener stays attached.
 */
package com.example.lovec.vintners.ui.quotation_system;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.lovec.vintners.R;

public class UserAuthDataActivity$$ViewBinder<T extends UserAuthDataActivity> implements ButterKnife.ViewBinder<T> {

   @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.layout_back, "method 'doOnClick'");
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override public void doClick(View p0) {
            target.doOnClick(p0);
         }
      });
   }

   @Override public void unbind(T target) { }
}
