package com.example.lovec.vintners.view;

import android.content.Context;
import android.util.AttributeSet;

import com.example.control_library.sortlistview.SideBar;

/**
 * The A-Z strip beside the board page's drawer list.
 */
public class IndexListLetterSortView extends SideBar {
    public IndexListLetterSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
