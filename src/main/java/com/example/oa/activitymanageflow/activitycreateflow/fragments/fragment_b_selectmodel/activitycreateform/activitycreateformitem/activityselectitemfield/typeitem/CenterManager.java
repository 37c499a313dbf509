/*
 * Keeps the field-type rows of a form builder in llItems and lets at most one be selected. addType
 * adds a row's view, makes its head select it on tap and shows it unselected. selectItem selects
 * the row whose type matches an existing field and loads that field into it. getData returns the
 * selected row's field. The constructor does not use its data argument.
 */
package com.example.oa.activitymanageflow.activitycreateflow.fragments.fragment_b_selectmodel.activitycreateform.activitycreateformitem.activityselectitemfield.typeitem;

import android.view.View;
import android.widget.LinearLayout;

import com.example.jswoa.R;
import com.example.oa.activityuseflow.FlowBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the field types in llItems; tapping a type's head selects it, one at a time.
 */
public class CenterManager {
    private final LinearLayout llItems;
    private final List<TypeInterface> types = new ArrayList<>();
    private TypeInterface selected;

    public CenterManager(LinearLayout llItems, FlowBean.FieldsInnerBean data) {
        this.llItems = llItems;
    }

    public void addType(final TypeInterface type) {
        types.add(type);
        llItems.addView(type.getView());
        type.getView().findViewById(R.id.rlShowHead).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(type);
            }
        });
        // Every new row starts unselected, so nothing is selected until a tap or selectItem.
        type.selected(false);
    }

    private void select(TypeInterface type) {
        // Every row is redrawn, so the tapped one shows selected and all others show unselected.
        for (TypeInterface t : types) {
            t.selected(t == type);
        }
        selected = type;
    }

    /** Selects the type of data and shows its settings. */
    public void selectItem(FlowBean.FieldsInnerBean data) {
        for (TypeInterface t : types) {
            // Matches by type string; if no row matches, the selection stays as it was; if several
            // match, each is selected in turn and the last one wins.
            if (t.bean.type.equals(data.getType())) {
                select(t);
                t.setData(data);
            }
        }
    }

    public FlowBean.FieldsInnerBean getData() {
        // Null when nothing was selected; it can also be null when the selected row reports its
        // settings as not valid.
        return selected == null ? null : selected.getData();
    }
}
