/*
 * Assigns the four @Bind fields of WorkIntentionActivity from the source given to
 * ButterKnife.bind(this), and nulls them again in unbind. bind must complete before initView reads
 * these fields.
 */
package com.example.lovec.vintners.ui.personalresume;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.control_library.MyTabButtonPlus;
import com.example.lovec.vintners.R;

public class WorkIntentionActivity$$ViewBinder<T extends WorkIntentionActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing id fails here with the quoted field description; castView then checks the view
        // against the field's type.
        view = finder.findRequiredView(source, R.id.salary, "field 'salary'");
        target.salary = finder.castView(view, R.id.salary, "field 'salary'");
        view = finder.findRequiredView(source, R.id.industrytype, "field 'industrytype'");
        target.industrytype = finder.castView(view, R.id.industrytype, "field 'industrytype'");
        view = finder.findRequiredView(source, R.id.funtype, "field 'funtype'");
        target.funtype = finder.castView(view, R.id.funtype, "field 'funtype'");
        view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
        target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    }

    @Override
    public void unbind(T target) {
        // After this, the activity's handlers see null views.
        target.salary = null;
        target.industrytype = null;
        target.funtype = null;
        target.submit = null;
    }
}
