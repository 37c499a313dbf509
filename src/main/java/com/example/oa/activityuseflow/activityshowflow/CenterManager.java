/*
 * Turns a form's field definitions into rows and keeps every input row in types, in display order.
 * trans flattens grouped definitions, and addAll and addWhoCanUse build and attach rows.
 * innterData, getJson, getJsonApprover, onActivityResult and onDestroy then walk types in that
 * same order, so they reach only rows added before they run. Group title rows go straight into
 * llContent and never enter types, so they take no saved values and send nothing.
 */
package com.example.oa.activityuseflow.activityshowflow;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.base_library.authority.authent.authority.AwaitingAuditContentApperovers;
import com.example.jswoa.R;
import com.example.oa.activityscanfinishedform.ContentBean;
import com.example.oa.activityuseflow.FlowBean;
import com.example.oa.activityuseflow.activityshowflow.types.CommenType;
import com.example.oa.activityuseflow.activityshowflow.types.TypeArea;
import com.example.oa.activityuseflow.activityshowflow.types.TypeAprover;
import com.example.oa.activityuseflow.activityshowflow.types.TypeChoose;
import com.example.oa.activityuseflow.activityshowflow.types.TypeDate;
import com.example.oa.activityuseflow.activityshowflow.types.TypeDateRange;
import com.example.oa.activityuseflow.activityshowflow.types.TypeGeography;
import com.example.oa.activityuseflow.activityshowflow.types.TypeImage;
import com.example.oa.activityuseflow.activityshowflow.types.TypeMulti;
import com.example.oa.activityuseflow.activityshowflow.types.TypeNumber;
import com.example.oa.activityuseflow.activityshowflow.types.TypeSingle;
import com.example.oa.activityuseflow.activityshowflow.types.TypeSingleChoose;
import com.example.oa.activityuseflow.activityshowflow.types.TypeToWho;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows a form's fields in llContent, one row per field by its type, and collects what was filled in.
 */
public class CenterManager {
    private final LinearLayout llContent;
    private final Activity activity;
    /**
     * Input rows in display order; title rows are never added here.
     */
    private final List<CommenType> types = new ArrayList<>();

    public CenterManager(LinearLayout llContent, Activity activity) {
        this.llContent = llContent;
        this.activity = activity;
    }

    /** The fields of the groups in order; withTitle keeps each named group before its fields as a title row. */
    public static List<FlowBean.FieldsInnerBean> trans(List<FlowBean.FieldsBean> groups, boolean withTitle) {
        // A group with a null field list is itself one field; a group with a list gives its
        // fields, preceded by the group when withTitle. E.g. [A (no list), B (x, y)] gives [A, x,
        // y], or [A, B, x, y] with withTitle; a group with an empty list gives nothing, or only
        // its title.
        List<FlowBean.FieldsInnerBean> fields = new ArrayList<>();
        for (FlowBean.FieldsBean group : groups) {
            if (group.getFields() == null) {
                fields.add(group);
                continue;
            }
            if (withTitle) {
                fields.add(group);
            }
            fields.addAll(group.getFields());
        }
        return fields;
    }

    /** Adds a row per field; images upload on pick (to the form's folder) when upLoadImg. */
    public void addAll(List<FlowBean.FieldsInnerBean> fields, FlowBean flowBean, boolean upLoadImg) {
        // With no flowBean, image rows get a null form id.
        String formId = flowBean == null ? null : flowBean.getId();
        for (FlowBean.FieldsInnerBean field : fields) {
            CommenType type = create(field, upLoadImg, formId);
            // A known type becomes an input row; otherwise only a group that has a field list (a
            // title kept by trans) becomes a title row, and anything else gets no row at all.
            if (type != null) {
                add(type);
            } else if (field instanceof FlowBean.FieldsBean && ((FlowBean.FieldsBean) field).getFields() != null) {
                // Inflated against llContent without attaching, so it takes that parent's layout
                // params, then added once by addView.
                View title = LayoutInflater.from(activity).inflate(R.layout.type_show_group, llContent, false);
                ((TextView) title.findViewById(R.id.tvName)).setText(field.getName());
                llContent.addView(title);
            }
        }
    }

    private CommenType create(FlowBean.FieldsInnerBean field, boolean upLoadImg, String formId) {
        // A type matching none of the ten cases gives null, which addAll treats as a possible
        // group title.
        switch (String.valueOf(field.getType())) {
            case "Single":
                return new TypeSingle(activity, field, llContent);
            case "Multi":
                return new TypeMulti(activity, field, llContent);
            case "Number":
                return new TypeNumber(activity, field, llContent);
            case "Date":
                return new TypeDate(activity, field, llContent);
            case "DateRange":
                return new TypeDateRange(activity, field, llContent);
            case "Image":
                return new TypeImage(activity, field, llContent, upLoadImg, formId);
            case "Area":
                return new TypeArea(activity, field, llContent);
            case "Geography":
                return new TypeGeography(activity, field, llContent);
            case "SingleChoose":
                return new TypeSingleChoose(activity, field, llContent);
            case "Choose":
                return new TypeChoose(activity, field, llContent);
            default:
                return null;
        }
    }

    private void add(CommenType type) {
        // The list and the views are appended together, so their orders always match.
        types.add(type);
        llContent.addView(type.getView());
    }

    /** The approver and copy rows, from the flow's configuration. */
    public void addWhoCanUse(AwaitingAuditContentApperovers configBean, String trueConfig) {
        // Both rows join types, so getJson also reaches their submit and getJsonApprover their
        // submitToWho; other rows keep the base class's true from submitToWho.
        add(new TypeAprover(activity, new FlowBean.FieldsBean("Aprover"), llContent, configBean, trueConfig));
        add(new TypeToWho(activity, new FlowBean.FieldsBean("ToWho"), llContent, configBean, trueConfig));
    }

    /** Puts saved values back into the rows of their fields; only into those of only when given. */
    public void innterData(List<ContentBean.ValuesBean> values, List<CommenType> only) {
        // Each value goes to every row whose bean id equals the value's field id, so rows sharing
        // an id all get it. Values without a field, rows without an id and groups with no value
        // list are skipped, and a non-null only replaces types as the rows searched.
        for (ContentBean.ValuesBean group : values) {
            if (group.getValue() == null) {
                continue;
            }
            for (ContentBean.ValuesBean.ValueBean value : group.getValue()) {
                for (CommenType type : only == null ? types : only) {
                    if (value.getField() != null && type.getBean().getId() != null
                            && type.getBean().getId().equals(value.getField().getId())) {
                        type.putData(value);
                    }
                }
            }
        }
    }

    public boolean getJson(JSONArray values) {
        for (CommenType type : types) {
            // Stops at the first row that refuses, so later rows add nothing, while entries from
            // earlier rows stay in values.
            if (!type.submit(values)) {
                return false;
            }
        }
        return true;
    }

    public boolean getJsonApprover(JSONObject jsonObject) {
        for (CommenType type : types) {
            if (!type.submitToWho(jsonObject)) {
                return false;
            }
        }
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (CommenType type : types) {
            // Each row got its own request code from CommenType, so a result reaches only the row
            // that opened that screen.
            if (type.getRequestCode() == requestCode) {
                type.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onDestroy() {
        for (CommenType type : types) {
            type.onDestroy();
        }
    }
}
