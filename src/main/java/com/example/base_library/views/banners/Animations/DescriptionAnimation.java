package com.example.base_library.views.banners.Animations;

import android.view.View;

/**
 * Fades a slide in as it comes on screen.
 */
public class DescriptionAnimation {

    public void onNextItemAppear(View view) {
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(400);
    }
}
