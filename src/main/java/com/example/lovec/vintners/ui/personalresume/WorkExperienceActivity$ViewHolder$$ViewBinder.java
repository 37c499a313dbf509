/*
 * Binds the views of the work-experience form onto a WorkExperienceActivity.ViewHolder, and clears
 * them again. bind looks up each id in source through the Finder, casts the view to the field's
 * declared type and stores it. unbind nulls the same eight fields. bind has to run before any
 * handler reads these fields, because every one of them dereferences the holder.
 */
package com.example.lovec.vintners.ui.personalresume;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.control_library.MyTabButtonPlus;
import com.example.lovec.vintners.R;

public class WorkExperienceActivity$ViewHolder$$ViewBinder<T extends WorkExperienceActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused to hold each found view between the lookup and the cast.
        View view;
        // findRequiredView fails with the quoted field description when the id is absent from
        // source, so a layout missing any of these eight ids cannot be bound at all.
        view = finder.findRequiredView(source, R.id.comapyName, "field 'comapyName'");
        // castView takes its target type from the field being assigned, so a layout view of
        // another type fails here rather than later.
        target.comapyName = finder.castView(view, R.id.comapyName, "field 'comapyName'");
        view = finder.findRequiredView(source, R.id.name_layout, "field 'nameLayout'");
        target.nameLayout = finder.castView(view, R.id.name_layout, "field 'nameLayout'");
        view = finder.findRequiredView(source, R.id.trade, "field 'trade'");
        target.trade = finder.castView(view, R.id.trade, "field 'trade'");
        view = finder.findRequiredView(source, R.id.startTime, "field 'startTime'");
        target.startTime = finder.castView(view, R.id.startTime, "field 'startTime'");
        view = finder.findRequiredView(source, R.id.endTime, "field 'endTime'");
        target.endTime = finder.castView(view, R.id.endTime, "field 'endTime'");
        view = finder.findRequiredView(source, R.id.input_desrible, "field 'inputDesrible'");
        target.inputDesrible = finder.castView(view, R.id.input_desrible, "field 'inputDesrible'");
        view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
        target.submit = finder.castView(view, R.id.submit, "field 'submit'");
        view = finder.findRequiredView(source, R.id.activity_work_experience, "field 'activityWorkExperience'");
        target.activityWorkExperience = finder.castView(view, R.id.activity_work_experience, "field 'activityWorkExperience'");
    }

    @Override
    public void unbind(T target) {
        // After unbind, every field reads as null, and the holder no longer keeps the views
        // reachable.
        target.comapyName = null;
        target.nameLayout = null;
        target.trade = null;
        target.startTime = null;
        target.endTime = null;
        target.inputDesrible = null;
        target.submit = null;
        target.activityWorkExperience = null;
    }
}
