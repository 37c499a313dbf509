package com.example.oa.activitymanageflow.activitycreateflow.fragments.fragment_b_selectmodel.activitycreateform.activitycreateformitem.activityselectitemfield.typeitem;

import android.view.View;

import com.example.oa.activityuseflow.FlowBean;

/**
 * One field type row of the type picker.
 */
public abstract class TypeInterface {
    protected TypeBean bean;

    public abstract View getView();

    public abstract void selected(boolean isSelected);

    /** The field of this type as set up in the row, or null (with a toast) when it is not valid. */
    public abstract FlowBean.FieldsBean getData();

    public void setData(FlowBean.FieldsInnerBean bean) {
    }
}
