/*
 * Copies nine views out of a layout into the matching fields of a ProductMineFragment and clears
 * them again. ButterKnife.bind on the fragment reaches bind with the inflated root as source, and
 * ButterKnife.unbind calls unbind when the fragment's view is torn down. Each view is found by its
 * R.id and then cast to the field's declared type, with the field name passed as the description
 * used in error messages.
 */
package com.example.lovec.vintners.frament.product;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.control_library.Iamgshape.RoundImageView;
import com.example.lovec.vintners.R;

public class ProductMineFragment$$ViewBinder<T extends ProductMineFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: if the layout lacks one of these ids, findRequiredView throws
   * instead of leaving the field null, so a renamed or removed id fails at bind time rather than
   * at first use. castView takes its target type from the field, for example RoundImageView for
   * personalcenterHeadImg.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.personalcenter_headImg, "field 'personalcenterHeadImg'");
    target.personalcenterHeadImg = finder.castView(view, R.id.personalcenter_headImg, "field 'personalcenterHeadImg'");
    view = finder.findRequiredView(source, R.id.personalcenter_userName, "field 'personalcenterUserName'");
    target.personalcenterUserName = finder.castView(view, R.id.personalcenter_userName, "field 'personalcenterUserName'");
    view = finder.findRequiredView(source, R.id.personalcenter_userGrade, "field 'personalcenterUserGrade'");
    target.personalcenterUserGrade = finder.castView(view, R.id.personalcenter_userGrade, "field 'personalcenterUserGrade'");
    view = finder.findRequiredView(source, R.id.personalcenterName, "field 'personalcenterName'");
    target.personalcenterName = finder.castView(view, R.id.personalcenterName, "field 'personalcenterName'");
    view = finder.findRequiredView(source, R.id.personalcenter_settingImg, "field 'personalcenterSettingImg'");
    target.personalcenterSettingImg = finder.castView(view, R.id.personalcenter_settingImg, "field 'personalcenterSettingImg'");
    view = finder.findRequiredView(source, R.id.personalcenter_settingTitle, "field 'personalcenterSettingTitle'");
    target.personalcenterSettingTitle = finder.castView(view, R.id.personalcenter_settingTitle, "field 'personalcenterSettingTitle'");
    view = finder.findRequiredView(source, R.id.activitypersonalcenter_feedback, "field 'activitypersonalcenterFeedback'");
    target.activitypersonalcenterFeedback = finder.castView(view, R.id.activitypersonalcenter_feedback, "field 'activitypersonalcenterFeedback'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.callService, "field 'callService'");
    target.callService = finder.castView(view, R.id.callService, "field 'callService'");
  }

  /**
   * Sets every bound field back to null, in the same order as bind, so the fragment keeps no
   * reference to views from a destroyed layout; any field read between unbind and the next bind is
   * null.
   */
  @Override public void unbind(T target) {
    target.personalcenterHeadImg = null;
    target.personalcenterUserName = null;
    target.personalcenterUserGrade = null;
    target.personalcenterName = null;
    target.personalcenterSettingImg = null;
    target.personalcenterSettingTitle = null;
    target.activitypersonalcenterFeedback = null;
    target.back = null;
    target.callService = null;
  }
}
