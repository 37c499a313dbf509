/*
 * Adds to JCVideoPlayer a public, centre-cropped ImageView that fills the player for callers to
 * set a thumbnail into. The ImageView is not clickable, so taps still reach the player's
 * start-event listener.
 */
package com.example.control_library.jcvideoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in player view with the thumbnail image callers fill.
 */
public class JCVideoPlayerStandard extends JCVideoPlayer {
    public final ImageView thumbImageView;

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
