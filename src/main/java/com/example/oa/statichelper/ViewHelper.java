package com.example.oa.statichelper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jswoa.R;
import com.example.oa.activityuseflow.FlowBean;

/**
 * Fills the common parts of the OA rows.
 */
public class ViewHelper {

    /** A form field's name in tvName; tvMust shows when the field is required. */
    public static void setNameAndMust(View root, FlowBean.FieldsInnerBean bean) {
        ((TextView) root.findViewById(R.id.tvName)).setText(bean.getName());
        root.findViewById(R.id.tvMust).setVisibility(StringHelper.isMust(bean) ? View.VISIBLE : View.GONE);
    }

    /** The sex mark of a WeChat gender: 1 male, 2 female, else none. */
    public static void setsSex(ImageView ivSex, int gender) {
        ivSex.setVisibility(gender == 1 || gender == 2 ? View.VISIBLE : View.GONE);
        ivSex.setImageResource(gender == 1 ? R.mipmap.oa_sex_male : R.mipmap.oa_sex_female);
    }
}
