/*
 * Turns app bar offsets into expanded, collapsed or idle states and passes on only the changes.
 */
package com.example.lovec.vintners.myinterface;

import android.support.design.widget.AppBarLayout;

public abstract class MyOnOffsetChangedListener implements AppBarLayout.OnOffsetChangedListener {
    public enum State {EXPANDED, COLLAPSED, IDLE}

    private State current = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // Offset 0 is expanded, and an absolute offset that reaches the total scroll range is
        // collapsed. With a range of 300, -300 gives COLLAPSED and -150 gives IDLE.
        State state = offset == 0 ? State.EXPANDED
                : Math.abs(offset) >= appBarLayout.getTotalScrollRange() ? State.COLLAPSED : State.IDLE;
        // Because current starts as IDLE, the first report comes only for EXPANDED or COLLAPSED.
        if (state != current) {
            current = state;
            onStateChanged(appBarLayout, state);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
