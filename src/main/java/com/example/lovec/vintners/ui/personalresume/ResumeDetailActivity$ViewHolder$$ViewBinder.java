/*
 * Binds the view fields of ResumeDetailActivity's ViewHolder to views found in a source by
 * resource id, and clears them again on unbind. ButterKnife.bind(viewHolder, activity) finds this
 * class through the target's class name and calls bind. bind looks up each id in the source, casts
 * the view to the field's declared type and stores it on the target. unbind sets the same fields
 * back to null. A field declared in the holder must appear in both methods, and the layout must
 * contain every id, or binding fails.
 */
package com.example.lovec.vintners.ui.personalresume;

import android.view.View;

import butterknife.ButterKnife;

import com.example.lovec.vintners.R;

/**
 * The type parameter is bounded by ResumeDetailActivity.ViewHolder, so any holder subtype can be
 * bound. Fields are set directly, so they must stay non-private in the holder.
 */
public class ResumeDetailActivity$ViewHolder$$ViewBinder<T extends ResumeDetailActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per bind call. source is whatever was passed to ButterKnife.bind (here the
   * activity). Each lookup is "required": a missing id stops binding with an error whose text is
   * the quoted field description, so a layout change that drops or renames an id fails at the
   * first bind, not later on use.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each value is consumed by the cast or assignment that
    // immediately follows, so the order of pairs does not matter.
    View view;
    view = finder.findRequiredView(source, R.id.companyList, "field 'companyList'");
    // castView casts the found view to the target field's type; a view whose class in the layout
    // differs from the declared field type fails here, with the same field description.
    target.companyList = finder.castView(view, R.id.companyList, "field 'companyList'");
    view = finder.findRequiredView(source, R.id.basicInfoShow, "field 'basicInfoShow'");
    target.basicInfoShow = finder.castView(view, R.id.basicInfoShow, "field 'basicInfoShow'");
    view = finder.findRequiredView(source, R.id.addSkill, "field 'addSkill'");
    target.addSkill = finder.castView(view, R.id.addSkill, "field 'addSkill'");
    view = finder.findRequiredView(source, R.id.addLanguage, "field 'addLanguage'");
    target.addLanguage = finder.castView(view, R.id.addLanguage, "field 'addLanguage'");
    view = finder.findRequiredView(source, R.id.work_experience_add, "field 'workExperienceAdd'");
    target.workExperienceAdd = finder.castView(view, R.id.work_experience_add, "field 'workExperienceAdd'");
    view = finder.findRequiredView(source, R.id.head, "field 'head'");
    target.head = finder.castView(view, R.id.head, "field 'head'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.genderAndAge, "field 'genderAndAge'");
    target.genderAndAge = finder.castView(view, R.id.genderAndAge, "field 'genderAndAge'");
    view = finder.findRequiredView(source, R.id.education, "field 'education'");
    target.education = finder.castView(view, R.id.education, "field 'education'");
    view = finder.findRequiredView(source, R.id.edit_info, "field 'editInfo'");
    target.editInfo = finder.castView(view, R.id.edit_info, "field 'editInfo'");
    // The divider fields (line, line2 to line7) are declared as plain View, so the found view is
    // stored without a cast.
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.year, "field 'year'");
    target.year = finder.castView(view, R.id.year, "field 'year'");
    view = finder.findRequiredView(source, R.id.id, "field 'id'");
    target.id = finder.castView(view, R.id.id, "field 'id'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.email, "field 'email'");
    target.email = finder.castView(view, R.id.email, "field 'email'");
    view = finder.findRequiredView(source, R.id.local, "field 'local'");
    target.local = finder.castView(view, R.id.local, "field 'local'");
    view = finder.findRequiredView(source, R.id.estimate, "field 'estimate'");
    target.estimate = finder.castView(view, R.id.estimate, "field 'estimate'");
    view = finder.findRequiredView(source, R.id.estimate_detail, "field 'estimateDetail'");
    target.estimateDetail = finder.castView(view, R.id.estimate_detail, "field 'estimateDetail'");
    view = finder.findRequiredView(source, R.id.address_container, "field 'addressContainer'");
    target.addressContainer = finder.castView(view, R.id.address_container, "field 'addressContainer'");
    view = finder.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line2 = view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.work_experience_title, "field 'workExperienceTitle'");
    target.workExperienceTitle = finder.castView(view, R.id.work_experience_title, "field 'workExperienceTitle'");
    view = finder.findRequiredView(source, R.id.line3, "field 'line3'");
    target.line3 = view;
    view = finder.findRequiredView(source, R.id.line4, "field 'line4'");
    target.line4 = view;
    view = finder.findRequiredView(source, R.id.educational_title, "field 'educationalTitle'");
    target.educationalTitle = finder.castView(view, R.id.educational_title, "field 'educationalTitle'");
    view = finder.findRequiredView(source, R.id.max_educational, "field 'maxEducational'");
    target.maxEducational = finder.castView(view, R.id.max_educational, "field 'maxEducational'");
    view = finder.findRequiredView(source, R.id.line5, "field 'line5'");
    target.line5 = view;
    view = finder.findRequiredView(source, R.id.educational_college, "field 'educationalCollege'");
    target.educationalCollege = finder.castView(view, R.id.educational_college, "field 'educationalCollege'");
    view = finder.findRequiredView(source, R.id.educational_department, "field 'educationalDepartment'");
    target.educationalDepartment = finder.castView(view, R.id.educational_department, "field 'educationalDepartment'");
    view = finder.findRequiredView(source, R.id.educational_xueli, "field 'educationalXueli'");
    target.educationalXueli = finder.castView(view, R.id.educational_xueli, "field 'educationalXueli'");
    view = finder.findRequiredView(source, R.id.college_layout, "field 'collegeLayout'");
    target.collegeLayout = finder.castView(view, R.id.college_layout, "field 'collegeLayout'");
    view = finder.findRequiredView(source, R.id.line6, "field 'line6'");
    target.line6 = view;
    view = finder.findRequiredView(source, R.id.skill_layout_title, "field 'skillLayoutTitle'");
    target.skillLayoutTitle = finder.castView(view, R.id.skill_layout_title, "field 'skillLayoutTitle'");
    view = finder.findRequiredView(source, R.id.skillList, "field 'skillList'");
    target.skillList = finder.castView(view, R.id.skillList, "field 'skillList'");
    view = finder.findRequiredView(source, R.id.line7, "field 'line7'");
    target.line7 = view;
    view = finder.findRequiredView(source, R.id.language_skill_layout_title, "field 'languageSkillLayoutTitle'");
    target.languageSkillLayoutTitle = finder.castView(view, R.id.language_skill_layout_title, "field 'languageSkillLayoutTitle'");
    view = finder.findRequiredView(source, R.id.languageSkillList, "field 'languageSkillList'");
    target.languageSkillList = finder.castView(view, R.id.languageSkillList, "field 'languageSkillList'");
    // The root layout of the activity is bound like any other field, so the layout's top-level
    // element must carry this id.
    view = finder.findRequiredView(source, R.id.activity_resume_detail, "field 'activityResumeDetail'");
    target.activityResumeDetail = finder.castView(view, R.id.activity_resume_detail, "field 'activityResumeDetail'");
  }

  /**
   * Drops every reference set in bind so the holder no longer keeps the views alive. A field added
   * to bind but not here would keep its view after unbind.
   */
  @Override
  public void unbind(T target) {
    target.companyList = null;
    target.basicInfoShow = null;
    target.addSkill = null;
    target.addLanguage = null;
    target.workExperienceAdd = null;
    target.head = null;
    target.name = null;
    target.genderAndAge = null;
    target.education = null;
    target.editInfo = null;
    target.line = null;
    target.year = null;
    target.id = null;
    target.phone = null;
    target.email = null;
    target.local = null;
    target.estimate = null;
    target.estimateDetail = null;
    target.addressContainer = null;
    target.line2 = null;
    target.title = null;
    target.workExperienceTitle = null;
    target.line3 = null;
    target.line4 = null;
    target.educationalTitle = null;
    target.maxEducational = null;
    target.line5 = null;
    target.educationalCollege = null;
    target.educationalDepartment = null;
    target.educationalXueli = null;
    target.collegeLayout = null;
    target.line6 = null;
    target.skillLayoutTitle = null;
    target.skillList = null;
    target.line7 = null;
    target.languageSkillLayoutTitle = null;
    target.languageSkillList = null;
    target.activityResumeDetail = null;
  }
}
