/*
 * Builds a field-type row that has no settings of its own. It inflates the row layout, shows the
 * type's name and placeholder, and for selection swaps the head background and shows or hides the
 * check view. Its data is a new field that has only the type set.
 */
package com.example.oa.activitymanageflow.activitycreateflow.fragments.fragment_b_selectmodel.activitycreateform.activitycreateformitem.activityselectitemfield.typeitem;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.jswoa.R;
import com.example.oa.activityuseflow.FlowBean;

/**
 * A type with nothing to set up.
 */
public class TypeSingle extends TypeInterface {
    private final View content;
    private final View ivSelect;

    public TypeSingle(Activity activity, TypeBean bean) {
        this.bean = bean;
        // Inflated with a null root, so the row gets no layout parameters until it is added to a
        // parent.
        content = LayoutInflater.from(activity).inflate(R.layout.type_single, null);
        ((TextView) content.findViewById(R.id.tvName)).setText(bean.name);
        ((TextView) content.findViewById(R.id.tvDesc)).setText(bean.placeholder);
        ivSelect = content.findViewById(R.id.ivSelect);
    }

    @Override
    public View getView() {
        return content;
    }

    @Override
    public void selected(boolean isSelected) {
        // The selected look uses a colour resource and the unselected look a drawable, and both
        // are set as a background resource.
        content.findViewById(R.id.rlShowHead).setBackgroundResource(isSelected ? R.color.selectedBack : R.drawable.back_click);
        ivSelect.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }

    @Override
    public FlowBean.FieldsBean getData() {
        // Never null, unlike what other types may return; name, validators and the other values
        // stay unset.
        return new FlowBean.FieldsBean(bean.type);
    }
}
