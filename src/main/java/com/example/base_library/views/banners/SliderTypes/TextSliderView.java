/*
 * A slide that is only a center-cropped picture: each getView call builds a new ImageView that
 * serves both as the clickable view and as the Glide target.
 */
package com.example.base_library.views.banners.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class TextSliderView extends BaseSliderView {

    public TextSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        ImageView image = new ImageView(mContext);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bindEventAndShow(image, image);
        return image;
    }
}
