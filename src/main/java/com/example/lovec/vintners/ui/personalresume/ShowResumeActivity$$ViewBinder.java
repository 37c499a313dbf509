/*
 * Connects each view field of ShowResumeActivity to its widget by resource id, and later releases
 * those fields. bind asks the ButterKnife Finder to locate every id in the given source, casts the
 * result to the field's declared type where needed, and stores it on the target. unbind sets the
 * same fields back to null. The activity reaches bind through ButterKnife.bind(this) in onCreate,
 * so none of its view fields can be used before that call returns.
 */
package com.example.lovec.vintners.ui.personalresume;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.lovec.vintners.R;
import com.zz.component.view.CircleImageView;
import com.zz.component.view.swipemenu.SwipeMenuListView;

/**
 * The type bound on T lets the binder assign the activity's fields directly. That works because
 * the fields are package-private and the binder is in the same package.
 */
public class ShowResumeActivity$$ViewBinder<T extends com.example.lovec.vintners.ui.personalresume.ShowResumeActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * source is the object the Finder searches; for an activity bound with ButterKnife.bind(this)
     * it is the activity itself. findRequiredView throws if an id cannot be found and puts the
     * quoted field description in the message. A layout that lacks any of these ids therefore
     * fails here, at bind time, rather than with a null field later.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local holds each found view in turn and is overwritten by the next lookup, so it has
        // no meaning once a field has been assigned.
        View view;
        view = finder.findRequiredView(source, R.id.view, "field 'view'");
        // Fields declared as plain View need no cast, so the found view is stored as is. The same
        // holds for every lineN separator below.
        target.view = view;

        view = finder.findRequiredView(source, R.id.head, "field 'head'");
        // castView checks the found view against the field's type, here CircleImageView. If the
        // layout declares a different widget under this id, it throws with the id and the field
        // description instead of failing on a bare cast.
        target.head = (CircleImageView) finder.castView(view, R.id.head, "field 'head'");

        view = finder.findRequiredView(source, R.id.edit_info, "field 'editInfo'");
        // editInfo is the favourite button. The activity registers itself as its click listener
        // and swaps its image to show the favourite state.
        target.editInfo = (ImageView) finder.castView(view, R.id.edit_info, "field 'editInfo'");

        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = (TextView) finder.castView(view, R.id.name, "field 'name'");

        view = finder.findRequiredView(source, R.id.genderAndAge, "field 'genderAndAge'");
        target.genderAndAge = (TextView) finder.castView(view, R.id.genderAndAge, "field 'genderAndAge'");

        view = finder.findRequiredView(source, R.id.localAndPosition, "field 'localAndPosition'");
        target.localAndPosition = (TextView) finder.castView(view, R.id.localAndPosition, "field 'localAndPosition'");

        view = finder.findRequiredView(source, R.id.line1, "field 'line1'");
        target.line1 = view;

        view = finder.findRequiredView(source, R.id.year, "field 'year'");
        target.year = (TextView) finder.castView(view, R.id.year, "field 'year'");

        view = finder.findRequiredView(source, R.id.basicInfoShow, "field 'basicInfoShow'");
        // basicInfoShow is the toggle whose selected state decides whether the RelativeLayout
        // bound to field layout is shown or hidden.
        target.basicInfoShow = (ImageView) finder.castView(view, R.id.basicInfoShow, "field 'basicInfoShow'");

        view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
        target.phone = (TextView) finder.castView(view, R.id.phone, "field 'phone'");

        view = finder.findRequiredView(source, R.id.email, "field 'email'");
        target.email = (TextView) finder.castView(view, R.id.email, "field 'email'");

        view = finder.findRequiredView(source, R.id.idcard, "field 'idcard'");
        target.idcard = (TextView) finder.castView(view, R.id.idcard, "field 'idcard'");

        view = finder.findRequiredView(source, R.id.local, "field 'local'");
        target.local = (TextView) finder.castView(view, R.id.local, "field 'local'");

        view = finder.findRequiredView(source, R.id.estimate_detail, "field 'estimateDetail'");
        target.estimateDetail = (TextView) finder.castView(view, R.id.estimate_detail, "field 'estimateDetail'");

        view = finder.findRequiredView(source, R.id.estimate_detail_layout, "field 'estimateDetailLayout'");
        target.estimateDetailLayout = (LinearLayout) finder.castView(view, R.id.estimate_detail_layout, "field 'estimateDetailLayout'");

        view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
        // The activity hides this block in onCreate and shows it only while basicInfoShow is
        // selected.
        target.layout = (RelativeLayout) finder.castView(view, R.id.layout, "field 'layout'");

        view = finder.findRequiredView(source, R.id.line2, "field 'line2'");
        target.line2 = view;

        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");

        view = finder.findRequiredView(source, R.id.work_experience_title, "field 'workExperienceTitle'");
        target.workExperienceTitle = (LinearLayout) finder.castView(view, R.id.work_experience_title, "field 'workExperienceTitle'");

        view = finder.findRequiredView(source, R.id.line3, "field 'line3'");
        target.line3 = view;

        view = finder.findRequiredView(source, R.id.companyList, "field 'companyList'");
        // companyList, skillList and languageSkillList receive their adapters right after bind
        // returns, so these lookups must succeed before the activity can continue.
        target.companyList = (SwipeMenuListView) finder.castView(view, R.id.companyList, "field 'companyList'");

        view = finder.findRequiredView(source, R.id.line41, "field 'line41'");
        target.line41 = view;

        view = finder.findRequiredView(source, R.id.jobIntention_title, "field 'jobIntentionTitle'");
        target.jobIntentionTitle = (TextView) finder.castView(view, R.id.jobIntention_title, "field 'jobIntentionTitle'");

        view = finder.findRequiredView(source, R.id.jobIntention, "field 'jobIntention'");
        target.jobIntention = (LinearLayout) finder.castView(view, R.id.jobIntention, "field 'jobIntention'");

        view = finder.findRequiredView(source, R.id.line51, "field 'line51'");
        target.line51 = view;

        view = finder.findRequiredView(source, R.id.jobIntention_yuexun, "field 'jobIntentionYuexun'");
        // The jobIntention text views receive the salary, industry and post lines, each with its
        // label prefixed, once the resume response arrives.
        target.jobIntentionYuexun = (TextView) finder.castView(view, R.id.jobIntention_yuexun, "field 'jobIntentionYuexun'");

        view = finder.findRequiredView(source, R.id.jobIntention_hangye, "field 'jobIntentionHangye'");
        target.jobIntentionHangye = (TextView) finder.castView(view, R.id.jobIntention_hangye, "field 'jobIntentionHangye'");

        view = finder.findRequiredView(source, R.id.jobIntention_gangwei, "field 'jobIntentionGangwei'");
        target.jobIntentionGangwei = (TextView) finder.castView(view, R.id.jobIntention_gangwei, "field 'jobIntentionGangwei'");

        view = finder.findRequiredView(source, R.id.educational_college, "field 'educationalCollege'");
        // The three educational fields show the school name and, with labels, the major and
        // degree.
        target.educationalCollege = (TextView) finder.castView(view, R.id.educational_college, "field 'educationalCollege'");

        view = finder.findRequiredView(source, R.id.educational_department, "field 'educationalDepartment'");
        target.educationalDepartment = (TextView) finder.castView(view, R.id.educational_department, "field 'educationalDepartment'");

        view = finder.findRequiredView(source, R.id.educational_xueli, "field 'educationalXueli'");
        target.educationalXueli = (TextView) finder.castView(view, R.id.educational_xueli, "field 'educationalXueli'");

        view = finder.findRequiredView(source, R.id.college_layout, "field 'collegeLayout'");
        target.collegeLayout = (LinearLayout) finder.castView(view, R.id.college_layout, "field 'collegeLayout'");

        view = finder.findRequiredView(source, R.id.line6, "field 'line6'");
        target.line6 = view;

        view = finder.findRequiredView(source, R.id.skill_layout_title, "field 'skillLayoutTitle'");
        target.skillLayoutTitle = (LinearLayout) finder.castView(view, R.id.skill_layout_title, "field 'skillLayoutTitle'");

        view = finder.findRequiredView(source, R.id.line8, "field 'line8'");
        target.line8 = view;

        view = finder.findRequiredView(source, R.id.skillList, "field 'skillList'");
        target.skillList = (SwipeMenuListView) finder.castView(view, R.id.skillList, "field 'skillList'");

        view = finder.findRequiredView(source, R.id.line7, "field 'line7'");
        target.line7 = view;

        view = finder.findRequiredView(source, R.id.language_skill_layout_title, "field 'languageSkillLayoutTitle'");
        target.languageSkillLayoutTitle = (LinearLayout) finder.castView(view, R.id.language_skill_layout_title, "field 'languageSkillLayoutTitle'");

        view = finder.findRequiredView(source, R.id.line9, "field 'line9'");
        target.line9 = view;

        view = finder.findRequiredView(source, R.id.languageSkillList, "field 'languageSkillList'");
        target.languageSkillList = (SwipeMenuListView) finder.castView(view, R.id.languageSkillList, "field 'languageSkillList'");

        view = finder.findRequiredView(source, R.id.line10, "field 'line10'");
        target.line10 = view;

        view = finder.findRequiredView(source, R.id.activity_my_resume, "field 'activityMyResume'");
        // Every lookup is independent of the others, so the order of these blocks does not matter.
        // It only has to cover every field that unbind clears.
        target.activityMyResume = (RelativeLayout) finder.castView(view, R.id.activity_my_resume, "field 'activityMyResume'");
    }

    /**
     * unbind nulls each field that bind assigned, so the target keeps no references to its views.
     * Any field added to bind needs a matching line here, or it will keep pointing at a view after
     * unbinding.
     */
    @Override
    public void unbind(T target) {
        target.view = null;
        target.head = null;
        target.editInfo = null;
        target.name = null;
        target.genderAndAge = null;
        target.localAndPosition = null;
        target.line1 = null;
        target.year = null;
        target.basicInfoShow = null;
        target.phone = null;
        target.email = null;
        target.idcard = null;
        target.local = null;
        target.estimateDetail = null;
        target.estimateDetailLayout = null;
        target.layout = null;
        target.line2 = null;
        target.title = null;
        target.workExperienceTitle = null;
        target.line3 = null;
        target.companyList = null;
        target.line41 = null;
        target.jobIntentionTitle = null;
        target.jobIntention = null;
        target.line51 = null;
        target.jobIntentionYuexun = null;
        target.jobIntentionHangye = null;
        target.jobIntentionGangwei = null;
        target.educationalCollege = null;
        target.educationalDepartment = null;
        target.educationalXueli = null;
        target.collegeLayout = null;
        target.line6 = null;
        target.skillLayoutTitle = null;
        target.line8 = null;
        target.skillList = null;
        target.line7 = null;
        target.languageSkillLayoutTitle = null;
        target.line9 = null;
        target.languageSkillList = null;
        target.line10 = null;
        target.activityMyResume = null;
    }
}
