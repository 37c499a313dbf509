/*
 * Renders a single-choice option list for one form field and turns the choice into a GPS-only
 * flag. The constructor builds one row per option string and preselects the first row. Clicks on a
 * row go to onClick, which keeps one row's icon selected and stores that row's text in
 * selectString. getData reads selectString, and setData restores a saved flag by replaying a click
 * on the second row.
 */
package com.example.oa.activitymanageflow.activitycreateflow.fragments.fragment_b_selectmodel.activitycreateform.activitycreateformitem.activityselectitemfield.typeitem;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.jswoa.R;
import com.example.oa.activityuseflow.FlowBean;

import java.util.List;

public class TypeOnlyOne extends TypeInterface implements View.OnClickListener {
private Activity activity;
private View content;
private View rlShowHead;
private LinearLayout llItems;
private View ivSelect;
private List<String> selected;
/**
 * Text of the chosen row; the constructor sets it to the first option, so it stays null only when
 * the option list is empty.
 */
private String selectString;

public TypeOnlyOne(Activity activity, TypeBean bean, List<String> selected) {
	this.activity = activity;
	this.bean = bean;
	this.selected = selected;
	this.content = LayoutInflater.from(activity).inflate(R.layout.type_onlyone, null);
	rlShowHead = content.findViewById(R.id.rlShowHead);
	TextView tvName = (TextView) content.findViewById(R.id.tvName);
	TextView tvDesc = (TextView) content.findViewById(R.id.tvDesc);
	llItems = (LinearLayout) content.findViewById(R.id.llItems);
	ivSelect = content.findViewById(R.id.ivSelect);
	tvName.setText(bean.name);
	tvDesc.setText(bean.placeholder);
	for (String s : selected) {
		addView(s);
	}
}

@Override
public View getView() {
	return content;
}

@Override
public void selected(boolean isSelected) {
	// Options and tick icon show only while this field is selected; otherwise they are GONE and
	// the header gets the clickable background.
	if (isSelected) {
		rlShowHead.setBackgroundResource(R.color.selectedBack);
		llItems.setVisibility(View.VISIBLE);
		ivSelect.setVisibility(View.VISIBLE);
	}
	else {
		rlShowHead.setBackgroundResource(R.drawable.back_click);
		llItems.setVisibility(View.GONE);
		ivSelect.setVisibility(View.GONE);
	}
}

@Override
public FlowBean.FieldsBean getData() {
	// At least two options are needed, since index 1 is read; with options A and B, choosing B
	// gives onlyGps true and A gives false.
	FlowBean.FieldsBean result = new FlowBean.FieldsBean(bean.type);
	// the second option stands for "GPS only"
	if (selected.get(1).equals(selectString)) {
		result.setOnlyGps(true);
	}
	else {
		result.setOnlyGps(false);
	}
	return result;
}

@Override
public void setData(FlowBean.FieldsInnerBean bean) {
	super.setData(bean);
	// Only a true flag acts; false keeps the default first-row choice.
	if (bean.isOnlyGps()) {
		View  tempView = llItems.getChildAt(1);
		onClick(tempView);
	}
}

@Override
public void onClick(View v) {
	int i = v.getId();
	// Compares each row by identity with the clicked view, so every other icon is cleared and one
	// stays selected.
	for (int j = 0; j < llItems.getChildCount(); j++) {
		View  tempView = llItems.getChildAt(j);
		if (v == tempView) {
			tempView.findViewById(R.id.ivSelectIcon).setSelected(true);
			selectString = (String) tempView.findViewById(R.id.ivSelectIcon).getTag();
		}
		else {
			tempView.findViewById(R.id.ivSelectIcon).setSelected(false);
		}
	}
}

private void addView(String s) {
	View inflate = LayoutInflater.from(activity).inflate(R.layout.type_onlyone_itemselect, null);
	TextView tvItemName = (TextView) inflate.findViewById(R.id.tvItemName);
	inflate.findViewById(R.id.ivSelectIcon).setTag(s);
	inflate.setOnClickListener(this);
	tvItemName.setText(s);
	// The first row added becomes the default choice, so a freshly built field always has a
	// selection.
	if(llItems.getChildCount()==0){
		inflate.findViewById(R.id.ivSelectIcon).setSelected(true);
		selectString = (String) inflate.findViewById(R.id.ivSelectIcon).getTag();
	}
	llItems.addView(inflate);
}
}
