package com.frame.adapers.slide;

/**
 * Shared by the rows of one list: keeps at most one menu open and one row dragging.
 */
public class SlideHelper {

    private SlidingMenu openMenu;
    private SlidingMenu scrollingMenu;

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
