/*
 * A clickable vertical panel with a spinner above a text. Each postLoadState queues a change that
 * shows spinner and text for LOADING, the text alone for LOADING_EMPTY and LOADING_FALIED, or
 * hides the panel for GONE. A tap calls the reload listener only while the last applied state is
 * LOADING_FALIED.
 */
package com.example.control_library.loadingView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Covers content while it loads: a spinner, then an empty or a failed note; tapping the failed
 * note asks the listener to reload.
 */
public class UniversalLoadingView extends LinearLayout {
    public enum State {LOADING, LOADING_EMPTY, LOADING_FALIED, GONE}

    public interface ReloadListner {
        void reload();
    }

    private final ProgressBar progress;
    private final TextView text;
    private ReloadListner reloadListner;
    private State state;

    public UniversalLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Being clickable, the panel takes taps itself, so they do not reach the content beneath
        // it.
        setClickable(true);
        progress = new ProgressBar(context);
        text = new TextView(context);
        addView(progress);
        addView(text);
        setOnClickListener(v -> {
            if (state == State.LOADING_FALIED && reloadListner != null) {
                reloadListner.reload();
            }
        });
    }

    public void setOnReloadListener(ReloadListner reloadListner) {
        this.reloadListner = reloadListner;
    }

    public void postLoadState(State state) {
        // View.post runs the change later on the UI thread, so the state field changes only when
        // the posted task runs, not when postLoadState returns.
        post(() -> {
            this.state = state;
            setVisibility(state == State.GONE ? GONE : VISIBLE);
            progress.setVisibility(state == State.LOADING ? VISIBLE : GONE);
            text.setText(state == State.LOADING ? "加载中..." : state == State.LOADING_EMPTY ? "暂无数据" : "加载失败，点击重试");
        });
    }
}
