/*
 * Binds four views of the area-selection screen into the activity's fields by resource id: a back
 * image, the title text, a second title-bar image and the list. unbind clears the same four fields
 * to null. Each lookup uses findRequiredView, so every one of these ids must exist in the inflated
 * layout. castView then gives each view the type of the field it is assigned to.
 */
package com.example.lovec.vintners.ui.product;

import android.view.View;

import butterknife.ButterKnife;

import com.example.lovec.vintners.R;

public class SelectAreaActivity$$ViewBinder<T extends SelectAreaActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.productDetailTitleBack, "field 'productDetailTitleBack'");
    target.productDetailTitleBack = finder.castView(view, R.id.productDetailTitleBack, "field 'productDetailTitleBack'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.productDetailTitleCollection, "field 'productDetailTitleCollection'");
    target.productDetailTitleCollection = finder.castView(view, R.id.productDetailTitleCollection, "field 'productDetailTitleCollection'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
  }

  /**
   * After this runs, the fields are null and must not be used.
   */
  @Override public void unbind(T target) {
    target.productDetailTitleBack = null;
    target.title = null;
    target.productDetailTitleCollection = null;
    target.listview = null;
  }
}
