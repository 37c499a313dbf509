/*
 * Generated ButterKnife binder that fills the fifteen ImageView fields of
 * ProductsSpiritFragment.ImageViewHolder from a view tree and clears them again. bind looks up
 * each id in source through the Finder and casts the result to the field's type. unbind nulls the
 * same fields, so bind must come first and the holder must not touch its tiles after unbind.
 */
package com.example.lovec.vintners.frament.product;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.example.lovec.vintners.R;

/**
 * The type parameter accepts ImageViewHolder or a subclass, so one binder serves any holder that
 * inherits these fields.
 */
public class ProductsSpiritFragment$ImageViewHolder$$ViewBinder<T extends ProductsSpiritFragment.ImageViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the header view handed to ButterKnife.bind by the holder's constructor; the Finder
   * decides how ids are resolved against it.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One reused local carries each looked-up view into the cast on the next statement.
    View view;
    // findRequiredView fails with an error naming "field 'image11'" when the id is absent, so the
    // header layout must contain all fifteen ids or binding stops at the first missing one.
    view = finder.findRequiredView(source, R.id.image11, "field 'image11'");
    target.image11 = finder.castView(view, R.id.image11, "field 'image11'");
    view = finder.findRequiredView(source, R.id.image12, "field 'image12'");
    target.image12 = finder.castView(view, R.id.image12, "field 'image12'");
    view = finder.findRequiredView(source, R.id.image13, "field 'image13'");
    target.image13 = finder.castView(view, R.id.image13, "field 'image13'");
    view = finder.findRequiredView(source, R.id.image14, "field 'image14'");
    target.image14 = finder.castView(view, R.id.image14, "field 'image14'");
    view = finder.findRequiredView(source, R.id.image15, "field 'image15'");
    target.image15 = finder.castView(view, R.id.image15, "field 'image15'");
    view = finder.findRequiredView(source, R.id.image21, "field 'image21'");
    target.image21 = finder.castView(view, R.id.image21, "field 'image21'");
    view = finder.findRequiredView(source, R.id.image22, "field 'image22'");
    target.image22 = finder.castView(view, R.id.image22, "field 'image22'");
    view = finder.findRequiredView(source, R.id.image23, "field 'image23'");
    target.image23 = finder.castView(view, R.id.image23, "field 'image23'");
    view = finder.findRequiredView(source, R.id.image24, "field 'image24'");
    target.image24 = finder.castView(view, R.id.image24, "field 'image24'");
    view = finder.findRequiredView(source, R.id.image25, "field 'image25'");
    target.image25 = finder.castView(view, R.id.image25, "field 'image25'");
    view = finder.findRequiredView(source, R.id.image31, "field 'image31'");
    target.image31 = finder.castView(view, R.id.image31, "field 'image31'");
    view = finder.findRequiredView(source, R.id.image32, "field 'image32'");
    target.image32 = finder.castView(view, R.id.image32, "field 'image32'");
    view = finder.findRequiredView(source, R.id.image33, "field 'image33'");
    target.image33 = finder.castView(view, R.id.image33, "field 'image33'");
    view = finder.findRequiredView(source, R.id.image34, "field 'image34'");
    target.image34 = finder.castView(view, R.id.image34, "field 'image34'");
    view = finder.findRequiredView(source, R.id.image35, "field 'image35'");
    target.image35 = finder.castView(view, R.id.image35, "field 'image35'");
  }

  /**
   * Drops the references set in bind so the holder no longer keeps the header's image views
   * reachable.
   */
  @Override
  public void unbind(T target) {
    target.image11 = null;
    target.image12 = null;
    target.image13 = null;
    target.image14 = null;
    target.image15 = null;
    target.image21 = null;
    target.image22 = null;
    target.image23 = null;
    target.image24 = null;
    target.image25 = null;
    target.image31 = null;
    target.image32 = null;
    target.image33 = null;
    target.image34 = null;
    target.image35 = null;
  }
}
