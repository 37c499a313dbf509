/*
 * Fills the view fields of a product-detail activity from its inflated layout and clears them
 * again. The bind method runs once per target: for each field it looks up the view by resource id
 * inside source, casts it to the field's declared type and assigns it. unbind later sets the same
 * sixteen fields back to null. Both methods touch exactly the same set of fields, so a field added
 * to one must be added to the other.
 */
package com.example.lovec.vintners.ui.product;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.tool.PercentLinearLayout;
import com.zz.component.ObservableScrollView;
import com.zz.component.view.ZaneSliderLayout;

/**
 * Generic over subclasses of the activity, so the same binder fills the inherited fields of any
 * subclass instance passed as target.
 */
public class ProductDetailBaseActivity$$ViewBinder<T extends ProductDetailBaseActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws when an id is absent from source, so every id here must exist in the
     * layout set before binding. The quoted field text only feeds the error message. castView
     * fails when the found view is not of the field's type.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.detailedproduct_Agent, "field 'mAgent'");
        target.mAgent = finder.castView(view, R.id.detailedproduct_Agent, "field 'mAgent'");
        view = finder.findRequiredView(source, R.id.detailedproduct_fenxiang, "field 'mFenXiang'");
        target.mFenXiang = finder.castView(view, R.id.detailedproduct_fenxiang, "field 'mFenXiang'");
        view = finder.findRequiredView(source, R.id.mTitle, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.mTitle, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.mBack, "field 'mBack'");
        target.mBack = finder.castView(view, R.id.mBack, "field 'mBack'");
        view = finder.findRequiredView(source, R.id.mCollection, "field 'mCollection'");
        target.mCollection = finder.castView(view, R.id.mCollection, "field 'mCollection'");
        view = finder.findRequiredView(source, R.id.scroll, "field 'mScroll'");
        target.mScroll = finder.castView(view, R.id.scroll, "field 'mScroll'");
        view = finder.findRequiredView(source, R.id.productDetailTitle, "field 'productDetailTitle'");
        target.productDetailTitle = finder.castView(view, R.id.productDetailTitle, "field 'productDetailTitle'");
        view = finder.findRequiredView(source, R.id.productDetailTitleBack, "field 'productDetailTitleBack'");
        target.productDetailTitleBack = finder.castView(view, R.id.productDetailTitleBack, "field 'productDetailTitleBack'");
        view = finder.findRequiredView(source, R.id.productDetailTitleCollection, "field 'productDetailTitleCollection'");
        target.productDetailTitleCollection = finder.castView(view, R.id.productDetailTitleCollection, "field 'productDetailTitleCollection'");
        view = finder.findRequiredView(source, R.id.productSlider, "field 'sliderLayout'");
        target.sliderLayout = finder.castView(view, R.id.productSlider, "field 'sliderLayout'");
        // mContainer is overwritten here even when addView already looked it up during setContent;
        // both lookups use the same id in the same layout.
        view = finder.findRequiredView(source, R.id.view_container, "field 'mContainer'");
        target.mContainer = finder.castView(view, R.id.view_container, "field 'mContainer'");
        view = finder.findRequiredView(source, R.id.detailedproduct_Agent_image, "field 'detailedproductAgentImage'");
        target.detailedproductAgentImage = finder.castView(view, R.id.detailedproduct_Agent_image, "field 'detailedproductAgentImage'");
        view = finder.findRequiredView(source, R.id.detailedproduct_Agent_text, "field 'detailedproductAgentText'");
        target.detailedproductAgentText = finder.castView(view, R.id.detailedproduct_Agent_text, "field 'detailedproductAgentText'");
        view = finder.findRequiredView(source, R.id.fenxiang_img, "field 'fenxiangImg'");
        target.fenxiangImg = finder.castView(view, R.id.fenxiang_img, "field 'fenxiangImg'");
        view = finder.findRequiredView(source, R.id.fenxiang_txt, "field 'fenxiangTxt'");
        target.fenxiangTxt = finder.castView(view, R.id.fenxiang_txt, "field 'fenxiangTxt'");
        view = finder.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'");
        target.bottomLayout = finder.castView(view, R.id.bottom_layout, "field 'bottomLayout'");
    }

    /**
     * Drops every reference set by bind so the target no longer points at views of the old layout;
     * the views themselves are not removed or detached.
     */
    @Override
    public void unbind(T target) {
        target.mAgent = null;
        target.mFenXiang = null;
        target.mTitle = null;
        target.mBack = null;
        target.mCollection = null;
        target.mScroll = null;
        target.productDetailTitle = null;
        target.productDetailTitleBack = null;
        target.productDetailTitleCollection = null;
        target.sliderLayout = null;
        target.mContainer = null;
        target.detailedproductAgentImage = null;
        target.detailedproductAgentText = null;
        target.fenxiangImg = null;
        target.fenxiangTxt = null;
        target.bottomLayout = null;
    }
}
