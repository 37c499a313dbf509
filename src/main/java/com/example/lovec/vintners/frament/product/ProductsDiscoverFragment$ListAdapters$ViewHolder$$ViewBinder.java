/*
 * Fills the ten view fields of ListAdapters.ViewHolder from a row view by resource id, and clears
 * them again on unbind. ButterKnife.bind, called in the ViewHolder constructor, runs this binder.
 * The fields can only be read after bind has run and before unbind runs.
 */
package com.example.lovec.vintners.frament.product;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.lovec.vintners.R;

public class ProductsDiscoverFragment$ListAdapters$ViewHolder$$ViewBinder<T extends ProductsDiscoverFragment.ListAdapters.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    /**
     * For each field, findRequiredView looks up the id in source and castView converts the result
     * to the field's declared type. The quoted field name goes into the error that is raised when
     * a view is missing or has the wrong type.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.title_image, "field 'title_image'");
        target.title_image = finder.castView(view, R.id.title_image, "field 'title_image'");
        view = finder.findRequiredView(source, R.id.image1, "field 'image1'");
        target.image1 = finder.castView(view, R.id.image1, "field 'image1'");
        view = finder.findRequiredView(source, R.id.image2, "field 'image2'");
        target.image2 = finder.castView(view, R.id.image2, "field 'image2'");
        view = finder.findRequiredView(source, R.id.image3, "field 'image3'");
        target.image3 = finder.castView(view, R.id.image3, "field 'image3'");
        view = finder.findRequiredView(source, R.id.image4, "field 'image4'");
        target.image4 = finder.castView(view, R.id.image4, "field 'image4'");
        view = finder.findRequiredView(source, R.id.image5, "field 'image5'");
        target.image5 = finder.castView(view, R.id.image5, "field 'image5'");
        view = finder.findRequiredView(source, R.id.image6, "field 'image6'");
        target.image6 = finder.castView(view, R.id.image6, "field 'image6'");
        view = finder.findRequiredView(source, R.id.image7, "field 'image7'");
        target.image7 = finder.castView(view, R.id.image7, "field 'image7'");
        view = finder.findRequiredView(source, R.id.image8, "field 'image8'");
        target.image8 = finder.castView(view, R.id.image8, "field 'image8'");
    }

    /**
     * Clears all ten references so the holder no longer keeps the row's views.
     */
    @Override public void unbind(T target) {
        target.title = null;
        target.title_image = null;
        target.image1 = null;
        target.image2 = null;
        target.image3 = null;
        target.image4 = null;
        target.image5 = null;
        target.image6 = null;
        target.image7 = null;
        target.image8 = null;
    }
}
