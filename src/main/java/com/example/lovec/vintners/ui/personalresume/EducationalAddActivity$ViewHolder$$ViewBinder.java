/*
 * Binds the education form's holder fields to views in a layout and releases them again: bind
 * finds each view by its resource id, casts it to the field's type and stores it in the matching
 * field, and unbind clears those same fields.
 */
package com.example.lovec.vintners.ui.personalresume;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.control_library.MyTabButtonPlus;
import com.example.lovec.vintners.R;

public class EducationalAddActivity$ViewHolder$$ViewBinder<T extends EducationalAddActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a missing view or one of another type stops binding with an error
   * that quotes the field description passed here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.college, "field 'college'");
    target.college = (EditText) finder.castView(view, R.id.college, "field 'college'");
    view = (View) finder.findRequiredView(source, R.id.major, "field 'major'");
    target.major = (EditText) finder.castView(view, R.id.major, "field 'major'");
    view = (View) finder.findRequiredView(source, R.id.educational, "field 'educational'");
    target.educational = (MyTabButtonPlus) finder.castView(view, R.id.educational, "field 'educational'");
    view = (View) finder.findRequiredView(source, R.id.submit, "field 'submit'");
    target.submit = (TextView) finder.castView(view, R.id.submit, "field 'submit'");
    view = (View) finder.findRequiredView(source, R.id.activity_work_experience, "field 'activityWorkExperience'");
    target.activityWorkExperience = (LinearLayout) finder.castView(view, R.id.activity_work_experience, "field 'activityWorkExperience'");
  }

  /**
   * Nulls exactly the five fields that bind sets, so the holder keeps no references to the
   * layout's views afterwards.
   */
  @Override public void unbind(T target) {
    target.college = null;
    target.major = null;
    target.educational = null;
    target.submit = null;
    target.activityWorkExperience = null;
  }
}
