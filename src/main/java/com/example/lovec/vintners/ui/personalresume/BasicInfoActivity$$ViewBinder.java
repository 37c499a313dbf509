/*
 * Fills the fourteen view fields of the basic-info resume screen. bind finds each required view by
 * id under source and casts it to the field's declared type, and unbind sets the same fields back
 * to null. BasicInfoActivity binds right after adding its layout, so every id here must be present
 * in that layout. Otherwise binding stops with an error that names the field.
 */
package com.example.lovec.vintners.ui.personalresume;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.control_library.MyTabButtonPlus;
import com.example.lovec.vintners.R;

public class BasicInfoActivity$$ViewBinder<T extends BasicInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The target's fields have no access modifier, so this class can assign them directly because it
   * sits in the same package.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup stands alone, so the order of these pairs has no effect. A failure at any id
    // leaves the fields after it unassigned.
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.name_layout, "field 'nameLayout'");
    target.nameLayout = finder.castView(view, R.id.name_layout, "field 'nameLayout'");
    view = finder.findRequiredView(source, R.id.gender, "field 'gender'");
    target.gender = finder.castView(view, R.id.gender, "field 'gender'");
    view = finder.findRequiredView(source, R.id.workyear, "field 'workyear'");
    target.workyear = finder.castView(view, R.id.workyear, "field 'workyear'");
    view = finder.findRequiredView(source, R.id.birthday, "field 'birthday'");
    target.birthday = finder.castView(view, R.id.birthday, "field 'birthday'");
    view = finder.findRequiredView(source, R.id.local, "field 'local'");
    target.local = finder.castView(view, R.id.local, "field 'local'");
    view = finder.findRequiredView(source, R.id.account, "field 'account'");
    target.account = finder.castView(view, R.id.account, "field 'account'");
    view = finder.findRequiredView(source, R.id.credentials_type, "field 'credentialsType'");
    target.credentialsType = finder.castView(view, R.id.credentials_type, "field 'credentialsType'");
    view = finder.findRequiredView(source, R.id.credentials_number, "field 'credentialsNumber'");
    target.credentialsNumber = finder.castView(view, R.id.credentials_number, "field 'credentialsNumber'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.email, "field 'email'");
    target.email = finder.castView(view, R.id.email, "field 'email'");
    view = finder.findRequiredView(source, R.id.resumeintroduction, "field 'resumeintroduction'");
    target.resumeintroduction = finder.castView(view, R.id.resumeintroduction, "field 'resumeintroduction'");
    // castView succeeds only when the view in the layout fits the declared field type. Here the
    // submit control is a TextView, and its clicks are handled in BasicInfoActivity.onClick.
    view = finder.findRequiredView(source, R.id.personaldataSubmit, "field 'personaldataSubmit'");
    target.personaldataSubmit = finder.castView(view, R.id.personaldataSubmit, "field 'personaldataSubmit'");
    view = finder.findRequiredView(source, R.id.activity_basic_info, "field 'activityBasicInfo'");
    target.activityBasicInfo = finder.castView(view, R.id.activity_basic_info, "field 'activityBasicInfo'");
  }

  /**
   * Clears exactly the fourteen fields that bind assigned, so the activity does not keep its views
   * alive once unbinding runs.
   */
  @Override public void unbind(T target) {
    target.name = null;
    target.nameLayout = null;
    target.gender = null;
    target.workyear = null;
    target.birthday = null;
    target.local = null;
    target.account = null;
    target.credentialsType = null;
    target.credentialsNumber = null;
    target.phone = null;
    target.email = null;
    target.resumeintroduction = null;
    target.personaldataSubmit = null;
    target.activityBasicInfo = null;
  }
}
