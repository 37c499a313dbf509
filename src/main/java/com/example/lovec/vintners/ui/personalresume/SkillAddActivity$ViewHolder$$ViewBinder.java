/*
 * Connects the fields of a SkillAddActivity.ViewHolder to the views in the activity layout. bind
 * looks up each required view by resource id in the source, casts it to the field's type and
 * stores it. unbind sets the same five fields back to null. The activity's
 * ButterKnife.bind(viewHolder, this) call reaches this binder, so any field added to the holder
 * with @Bind needs a matching lookup here.
 */
package com.example.lovec.vintners.ui.personalresume;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.control_library.MyTabButtonPlus;
import com.example.lovec.vintners.R;

public class SkillAddActivity$ViewHolder$$ViewBinder<T extends SkillAddActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports the quoted field description when the id is missing from the
    // layout, so binding fails instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.type, "field 'type'");
    target.type = (EditText) finder.castView(view, R.id.type, "field 'type'");
    view = finder.findRequiredView(source, R.id.level, "field 'level'");
    // level and year are both cast to MyTabButtonPlus, and castView reports the same description
    // if the view has a different type.
    target.level = (MyTabButtonPlus) finder.castView(view, R.id.level, "field 'level'");
    view = finder.findRequiredView(source, R.id.year, "field 'year'");
    target.year = (MyTabButtonPlus) finder.castView(view, R.id.year, "field 'year'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
    target.submit = (TextView) finder.castView(view, R.id.submit, "field 'submit'");
    view = finder.findRequiredView(source, R.id.activity_work_experience, "field 'activityWorkExperience'");
    target.activityWorkExperience = (LinearLayout) finder.castView(view, R.id.activity_work_experience, "field 'activityWorkExperience'");
  }

  @Override public void unbind(T target) {
    target.type = null;
    target.level = null;
    target.year = null;
    target.submit = null;
    target.activityWorkExperience = null;
  }
}
