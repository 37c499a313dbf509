/*
 * Called each time the list builds a row view, to fill that row's new, empty SwipeMenu with items.
 */
package com.zz.component.view.swipemenu;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
