/*
 * Fills a WhoQueryMyResumeActivity.ViewHolder from one row view of the viewer list. bind finds the
 * logo image and the title, industry and time text views by id and casts each to its field type,
 * and unbind nulls all four. The holder's constructor calls ButterKnife.bind(this, view), which
 * reaches this binder, so the row layout must contain all four ids.
 */
package com.example.lovec.vintners.ui.personalresume;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.lovec.vintners.R;

public class WhoQueryMyResumeActivity$ViewHolder$$ViewBinder<T extends WhoQueryMyResumeActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.companyLogo, "field 'companyLogo'");
    target.companyLogo = (ImageView) finder.castView(view, R.id.companyLogo, "field 'companyLogo'");
    view = finder.findRequiredView(source, R.id.companyTitle, "field 'companyTitle'");
    target.companyTitle = (TextView) finder.castView(view, R.id.companyTitle, "field 'companyTitle'");
    view = finder.findRequiredView(source, R.id.companyIndustry, "field 'companyIndustry'");
    target.companyIndustry = (TextView) finder.castView(view, R.id.companyIndustry, "field 'companyIndustry'");
    // These ids are looked up inside the row view passed as source, not in the activity's layout.
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (TextView) finder.castView(view, R.id.time, "field 'time'");
  }

  @Override public void unbind(T target) {
    target.companyLogo = null;
    target.companyTitle = null;
    target.companyIndustry = null;
    target.time = null;
  }
}
