/*
 * Binds WineTypeAdapter.ViewHolder's two TextViews. bind looks up alpha and wtype_tv in the source
 * view, with findRequiredView failing if either is missing, and casts them into the holder's
 * fields. unbind nulls both fields so the holder stops referencing the views.
 */
package com.example.lovec.vintners.adapter.offer;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.lovec.vintners.R;

public class WineTypeAdapter$ViewHolder$$ViewBinder<T extends com.example.lovec.vintners.adapter.offer.WineTypeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.alpha, "field 'alpha'");
    target.alpha = (TextView) finder.castView(view, R.id.alpha, "field 'alpha'");
    view = (View) finder.findRequiredView(source, R.id.wtype_tv, "field 'wtypeTv'");
    target.wtypeTv = (TextView) finder.castView(view, R.id.wtype_tv, "field 'wtypeTv'");
  }

  @Override public void unbind(T target) {
    target.alpha = null;
    target.wtypeTv = null;
  }
}
