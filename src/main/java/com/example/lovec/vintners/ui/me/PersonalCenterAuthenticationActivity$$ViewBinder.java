/*
 * Wires the identity-verification screen's six view fields. bind looks up each required view by id
 * under source and casts it into the matching field of the target. unbind sets the same six fields
 * back to null, so the activity stops holding its views.
 */
package com.example.lovec.vintners.ui.me;

import android.view.View;

import butterknife.ButterKnife;

import com.example.control_library.MyNavigation;
import com.example.control_library.MyTabButtonPlus;
import com.example.lovec.vintners.R;

public class PersonalCenterAuthenticationActivity$$ViewBinder<T extends PersonalCenterAuthenticationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails instead of returning null, so a layout that lacks any of these ids
   * stops binding at that id. The string passed with each lookup names the field in the failure
   * message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.level, "field 'level'");
    target.level = finder.castView(view, R.id.level, "field 'level'");
    view = finder.findRequiredView(source, R.id.hotel, "field 'hotel'");
    target.hotel = finder.castView(view, R.id.hotel, "field 'hotel'");
    view = finder.findRequiredView(source, R.id.dealers, "field 'dealers'");
    target.dealers = finder.castView(view, R.id.dealers, "field 'dealers'");
    view = finder.findRequiredView(source, R.id.terminal, "field 'terminal'");
    target.terminal = finder.castView(view, R.id.terminal, "field 'terminal'");
    view = finder.findRequiredView(source, R.id.resume, "field 'resume'");
    target.resume = finder.castView(view, R.id.resume, "field 'resume'");
    view = finder.findRequiredView(source, R.id.onlinecertification_Title, "field 'onlinecertificationTitle'");
    target.onlinecertificationTitle = finder.castView(view, R.id.onlinecertification_Title, "field 'onlinecertificationTitle'");
  }

  /**
   * This must clear every field that bind sets; any field left out keeps its view referenced after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.level = null;
    target.hotel = null;
    target.dealers = null;
    target.terminal = null;
    target.resume = null;
    target.onlinecertificationTitle = null;
  }
}
