/*
 * Lets the user build a list of free-text candidate options for one form field and checks them
 * before they become the field's candidates. Rows are added empty through the add button or filled
 * in by setData. Each row has a delete icon tagged with the row itself, so onClick can remove it.
 * getData reads the rows in display order and returns null after a toast if there are none, any
 * entry is blank, or two entries match.
 */
package com.example.oa.activitymanageflow.activitycreateflow.fragments.fragment_b_selectmodel.activitycreateform.activitycreateformitem.activityselectitemfield.typeitem;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.jswoa.R;
import com.example.oa.activityuseflow.FlowBean;
import com.example.oa.singlehelper.ToustHelper;

import java.util.ArrayList;
import java.util.List;

public class TypeSelect extends TypeInterface implements View.OnClickListener {
private Activity activity;
private View content;
private View rlAdd;
private View rlShowHead;
private LinearLayout llItems;
private View ivSelect;

public TypeSelect(Activity activity, TypeBean bean) {
	this.activity = activity;
	this.bean = bean;
	this.content = LayoutInflater.from(activity).inflate(R.layout.type_select, null);
	rlAdd = content.findViewById(R.id.rlAdd);
	rlShowHead = content.findViewById(R.id.rlShowHead);
	ivSelect = content.findViewById(R.id.ivSelect);
	TextView tvName = (TextView) content.findViewById(R.id.tvName);
	TextView tvDesc = (TextView) content.findViewById(R.id.tvDesc);
	llItems = (LinearLayout) content.findViewById(R.id.llItems);
	rlAdd.setOnClickListener(this);
	tvName.setText(bean.name);
	tvDesc.setText(bean.placeholder);
}

@Override
public View getView() {
	return content;
}

@Override
public void selected(boolean isSelected) {
	if (isSelected) {
		rlShowHead.setBackgroundResource(R.color.selectedBack);
		llItems.setVisibility(View.VISIBLE);
		rlAdd.setVisibility(View.VISIBLE);
		ivSelect.setVisibility(View.VISIBLE);
	}
	else {
		rlShowHead.setBackgroundResource(R.drawable.back_click);
		llItems.setVisibility(View.GONE);
		rlAdd.setVisibility(View.GONE);
		ivSelect.setVisibility(View.GONE);
	}
}

@Override
public FlowBean.FieldsBean getData() {
	FlowBean.FieldsBean result = new FlowBean.FieldsBean(bean.type);
	List<String> items = new ArrayList<>();
	// Candidate order is the row order in llItems.
	for (int i = 0; i < llItems.getChildCount(); i++) {
		View itemView = llItems.getChildAt(i);
		EditText editText = (EditText) itemView.findViewById(R.id.etContent);
		String text = editText.getText().toString();
		items.add(text);
	}
	if (items.size() == 0) {
		ToustHelper.getInstance().showToast("还没有添加f没有选项");
		return null;
	}
	// Each entry is checked for blankness, then compared with every later entry; for ["a","b","a"]
	// the pair i=0, j=2 matches and validation stops there.
	for (int i = 0; i < items.size(); i++) {
		String temp = items.get(i);
		if (TextUtils.isEmpty(temp)) {
			ToustHelper.getInstance().showToast("选项不能为空");
			return null;
		}
		for (int j = i + 1; j < items.size(); j++) {
			String temp2 = items.get(j);
			if (temp.equals(temp2)) {
				ToustHelper.getInstance().showToast("选项名不能相同");
				return null;
			}
		}
	}
	result.setCandidates(items);
	return result;
}

@Override
public void onClick(View v) {
	int i = v.getId();
	// The add row and every row's delete icon share this listener, told apart by view id.
	if (i == R.id.rlAdd) {
		addView();
	}
	else if (i == R.id.ivDelete) {
		// The tag set in addView is the row root, a direct child of llItems, so the whole row is
		// removed.
		View itemView = (View) v.getTag();
		llItems.removeView(itemView);
	}
}

private void addView() {
	addView("");
}

private void addView(String item) {
	View inflate = LayoutInflater.from(activity).inflate(R.layout.type_select_itemselect, null);

	View viewById = inflate.findViewById(R.id.ivDelete);
	viewById.setTag(inflate);
	viewById.setOnClickListener(this);

	EditText etContent = (EditText) inflate.findViewById(R.id.etContent);
	etContent.setText(item);

	llItems.addView(inflate);
}

@Override
public void setData(FlowBean.FieldsInnerBean bean) {
	super.setData(bean);
	// Appends after any rows already present; llItems is not cleared first.
	for (String s : bean.getCandidates()) {
		addView(s);
	}
}
}
