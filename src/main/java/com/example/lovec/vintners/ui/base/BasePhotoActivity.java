package com.example.lovec.vintners.ui.base;

import android.os.Bundle;

import com.example.lovec.vintners.MyApplication;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;

import java.util.Map;

/**
 * A titled screen that receives a chosen picture, with the user's tokens and dialog animations at hand.
 */
public abstract class BasePhotoActivity extends BaseTitleActivity {
    protected Map<String, String> mapToken;
    protected BaseAnimatorSet bas_in = new BounceTopEnter();
    protected BaseAnimatorSet bas_out = new SlideBottomExit();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapToken = MyApplication.getInstance().getMapToken();
    }

    protected abstract void onPictureChoosed(String filePath, String displayName);
}
