package com.example.control_library.jcvideoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the JieCao video player (a renderer): it keeps the video's url and screen mode and
 * reports a tap as a start; no video is decoded.
 */
public class JCVideoPlayer extends FrameLayout {
    private static JCBuriedPointStandard jcBuriedPoint;
    protected String url;
    protected int screen;
    protected Object[] objects;

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (jcBuriedPoint != null && url != null) {
                jcBuriedPoint.onEvent(JCBuriedPointStandard.ON_CLICK_START_ICON, url, screen, objects);
            }
        });
    }

    public boolean setUp(String url, int screen, Object... objects) {
        this.url = url;
        this.screen = screen;
        this.objects = objects;
        return true;
    }

    public static void setJcBuriedPoint(JCBuriedPointStandard buriedPoint) {
        jcBuriedPoint = buriedPoint;
    }

    /**
     * There is no full-screen player to leave, so back is never consumed.
     */
    public static boolean backPress() {
        return false;
    }

    public static void releaseAllVideos() {
    }
}
