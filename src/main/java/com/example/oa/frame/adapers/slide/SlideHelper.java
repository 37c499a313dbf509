package com.example.oa.frame.adapers.slide;

import android.support.v7.widget.RecyclerView;

/**
 * Shared by the rows of one list: keeps at most one menu open and one row dragging, and closes
 * the open menu when the list scrolls.
 */
public class SlideHelper {

    private SlidingMenu openMenu;
    private SlidingMenu scrollingMenu;

    public SlideHelper(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    closeOpenMenu();
                }
            }
        });
    }

    public void holdOpenMenu(SlidingMenu menu) {
        openMenu = menu;
    }

    public void closeOpenMenu() {
        if (openMenu != null && openMenu.isOpen()) {
            openMenu.closeMenu();
        }
        openMenu = null;
    }

    public SlidingMenu getScrollingMenu() {
        return scrollingMenu;
    }

    public void setScrollingMenu(SlidingMenu scrollingMenu) {
        this.scrollingMenu = scrollingMenu;
    }
}
