/*
 * Binds the language form's holder fields to views in a layout and clears them again: bind fetches
 * each view by resource id, casts it to the field's declared type and assigns it, and unbind drops
 * all five references.
 */
package com.example.lovec.vintners.ui.personalresume;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.control_library.MyTabButtonPlus;
import com.example.lovec.vintners.R;

public class LanguageSkillActivity$ViewHolder$$ViewBinder<T extends LanguageSkillActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required, so if one is absent or of an unexpected type, binding fails with an
   * error naming the field given in the description string.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.type, "field 'type'");
    target.type = (EditText) finder.castView(view, R.id.type, "field 'type'");
    view = (View) finder.findRequiredView(source, R.id.level, "field 'level'");
    target.level = (MyTabButtonPlus) finder.castView(view, R.id.level, "field 'level'");
    view = (View) finder.findRequiredView(source, R.id.readSkill, "field 'readSkill'");
    target.readSkill = (MyTabButtonPlus) finder.castView(view, R.id.readSkill, "field 'readSkill'");
    view = (View) finder.findRequiredView(source, R.id.submit, "field 'submit'");
    target.submit = (TextView) finder.castView(view, R.id.submit, "field 'submit'");
    view = (View) finder.findRequiredView(source, R.id.activity_work_experience, "field 'activityWorkExperience'");
    target.activityWorkExperience = (LinearLayout) finder.castView(view, R.id.activity_work_experience, "field 'activityWorkExperience'");
  }

  /**
   * Clears the same five fields that bind fills, so the holder no longer points at the layout's
   * views.
   */
  @Override public void unbind(T target) {
    target.type = null;
    target.level = null;
    target.readSkill = null;
    target.submit = null;
    target.activityWorkExperience = null;
  }
}
