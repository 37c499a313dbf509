/*
 * Fills ProductAgentActivity's twenty view fields from its layout and later clears them. bind
 * first lets the parent binder set the inherited fields. It then looks up each field's view by
 * resource id and casts it to the field's declared type. unbind runs the parent's unbind and then
 * sets every field declared here to null. The quoted field names serve only as descriptions in the
 * errors the finder reports.
 */
package com.example.lovec.vintners.ui.product;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.lovec.vintners.R;

/**
 * The type parameter lets this binder serve ProductAgentActivity or any subclass, and extending
 * the parent's binder handles the inherited bindings in the same pass.
 */
public class ProductAgentActivity$$ViewBinder<T extends ProductAgentActivity> extends ProductDetailBaseActivity$$ViewBinder<T> {
  /**
   * findRequiredView throws an exception naming the field when the id is absent, so every id below
   * must exist in the view hierarchy before bind is called.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs first so the inherited fields are set before the fields declared in
    // ProductAgentActivity.
    super.bind(finder, target, source);

    // One variable is reused for every lookup; castView converts it to the target field's type and
    // fails with the same description if the view has another class.
    View view;
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.jy, "field 'jy'");
    target.jy = finder.castView(view, R.id.jy, "field 'jy'");
    view = finder.findRequiredView(source, R.id.jiage, "field 'jiage'");
    target.jiage = finder.castView(view, R.id.jiage, "field 'jiage'");
    view = finder.findRequiredView(source, R.id.select_agent_eara, "field 'selectAgentEara'");
    target.selectAgentEara = finder.castView(view, R.id.select_agent_eara, "field 'selectAgentEara'");
    view = finder.findRequiredView(source, R.id.contactPeople, "field 'contactPeople'");
    target.contactPeople = finder.castView(view, R.id.contactPeople, "field 'contactPeople'");
    view = finder.findRequiredView(source, R.id.contactPhone, "field 'contactPhone'");
    target.contactPhone = finder.castView(view, R.id.contactPhone, "field 'contactPhone'");
    view = finder.findRequiredView(source, R.id.contactQQ, "field 'contactQQ'");
    target.contactQQ = finder.castView(view, R.id.contactQQ, "field 'contactQQ'");
    // The three buttons are bound one by one as well as through their group, because the activity
    // compares the group's checked id with each button's id.
    view = finder.findRequiredView(source, R.id.radio1, "field 'radio1'");
    target.radio1 = finder.castView(view, R.id.radio1, "field 'radio1'");
    view = finder.findRequiredView(source, R.id.radio2, "field 'radio2'");
    target.radio2 = finder.castView(view, R.id.radio2, "field 'radio2'");
    view = finder.findRequiredView(source, R.id.radio3, "field 'radio3'");
    target.radio3 = finder.castView(view, R.id.radio3, "field 'radio3'");
    view = finder.findRequiredView(source, R.id.radioAgenthannel, "field 'radioAgenthannel'");
    target.radioAgenthannel = finder.castView(view, R.id.radioAgenthannel, "field 'radioAgenthannel'");
    view = finder.findRequiredView(source, R.id.funds, "field 'funds'");
    target.funds = finder.castView(view, R.id.funds, "field 'funds'");
    view = finder.findRequiredView(source, R.id.leaveMessage, "field 'leaveMessage'");
    target.leaveMessage = finder.castView(view, R.id.leaveMessage, "field 'leaveMessage'");
    view = finder.findRequiredView(source, R.id.companyName, "field 'companyName'");
    target.companyName = finder.castView(view, R.id.companyName, "field 'companyName'");
    view = finder.findRequiredView(source, R.id.businessTyoe, "field 'businessTyoe'");
    target.businessTyoe = finder.castView(view, R.id.businessTyoe, "field 'businessTyoe'");
    view = finder.findRequiredView(source, R.id.sellProduct, "field 'sellProduct'");
    target.sellProduct = finder.castView(view, R.id.sellProduct, "field 'sellProduct'");
    view = finder.findRequiredView(source, R.id.sellmount, "field 'sellmount'");
    target.sellmount = finder.castView(view, R.id.sellmount, "field 'sellmount'");
    view = finder.findRequiredView(source, R.id.scale, "field 'scale'");
    target.scale = finder.castView(view, R.id.scale, "field 'scale'");
    view = finder.findRequiredView(source, R.id.carNumber, "field 'carNumber'");
    target.carNumber = finder.castView(view, R.id.carNumber, "field 'carNumber'");
    view = finder.findRequiredView(source, R.id.peopleNumber, "field 'peopleNumber'");
    target.peopleNumber = finder.castView(view, R.id.peopleNumber, "field 'peopleNumber'");
  }

  /**
   * Drops the view references so the activity no longer holds its views once unbound; any later
   * use of these fields finds null.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.titleName = null;
    target.jy = null;
    target.jiage = null;
    target.selectAgentEara = null;
    target.contactPeople = null;
    target.contactPhone = null;
    target.contactQQ = null;
    target.radio1 = null;
    target.radio2 = null;
    target.radio3 = null;
    target.radioAgenthannel = null;
    target.funds = null;
    target.leaveMessage = null;
    target.companyName = null;
    target.businessTyoe = null;
    target.sellProduct = null;
    target.sellmount = null;
    target.scale = null;
    target.carNumber = null;
    target.peopleNumber = null;
  }
}
