/*
 * Connects PriceSquareFilterActivity to its layout. bind looks up each view by id, stores it in
 * the matching activity field, and attaches click listeners that forward to the activity's
 * doOnClick. unbind clears the stored fields. Binding happens when the activity calls
 * ButterKnife.bind, and from then until unbind the eight view fields are non-null.
 */
package com.example.lovec.vintners.ui.quotation_system;

import android.view.View;

import butterknife.ButterKnife;

import com.example.lovec.vintners.R;

public class PriceSquareFilterActivity$$ViewBinder<T extends com.example.lovec.vintners.ui.quotation_system.PriceSquareFilterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the quoted field when the id is absent from the
    // source, so a layout missing any of these views fails at bind time instead of leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.sqf_product_divider, "field 'sqfProductDivider'");
    target.sqfProductDivider = finder.castView(view, R.id.sqf_product_divider, "field 'sqfProductDivider'");
    view = finder.findRequiredView(source, R.id.sqf_product_layout, "field 'sqfProductLayout' and method 'doOnClick'");
    target.sqfProductLayout = finder.castView(view, R.id.sqf_product_layout, "field 'sqfProductLayout'");
    // The debouncing listener drops further clicks on bound views until the current click has been
    // dispatched, so rapid taps reach doOnClick once. All six listeners forward to the same
    // method, which tells them apart by view id.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sqf_price_divider, "field 'sqfPriceDivider'");
    target.sqfPriceDivider = finder.castView(view, R.id.sqf_price_divider, "field 'sqfPriceDivider'");
    view = finder.findRequiredView(source, R.id.sqf_price_layout, "field 'sqfPriceLayout' and method 'doOnClick'");
    target.sqfPriceLayout = finder.castView(view, R.id.sqf_price_layout, "field 'sqfPriceLayout'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sqf_district_divider, "field 'sqfDistrictDivider'");
    target.sqfDistrictDivider = finder.castView(view, R.id.sqf_district_divider, "field 'sqfDistrictDivider'");
    view = finder.findRequiredView(source, R.id.sqf_disctrict_layout, "field 'sqfDisctrictLayout' and method 'doOnClick'");
    target.sqfDisctrictLayout = finder.castView(view, R.id.sqf_disctrict_layout, "field 'sqfDisctrictLayout'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sqf_sort_divider, "field 'sqfSortDivider'");
    target.sqfSortDivider = finder.castView(view, R.id.sqf_sort_divider, "field 'sqfSortDivider'");
    view = finder.findRequiredView(source, R.id.sqf_sort_layout, "field 'sqfSortLayout' and method 'doOnClick'");
    target.sqfSortLayout = finder.castView(view, R.id.sqf_sort_layout, "field 'sqfSortLayout'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doOnClick(p0);
      }
    });
    // The back button and the reset button get click handlers only; no field holds them, so unbind
    // has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.layout_back, "method 'doOnClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sqf_reset, "method 'doOnClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doOnClick(p0);
      }
    });
  }

  /**
   * Nulls the eight view fields, while the click listeners remain attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.sqfProductDivider = null;
    target.sqfProductLayout = null;
    target.sqfPriceDivider = null;
    target.sqfPriceLayout = null;
    target.sqfDistrictDivider = null;
    target.sqfDisctrictLayout = null;
    target.sqfSortDivider = null;
    target.sqfSortLayout = null;
  }
}
