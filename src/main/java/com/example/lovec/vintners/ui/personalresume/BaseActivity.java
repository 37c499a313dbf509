package com.example.lovec.vintners.ui.personalresume;

import com.example.lovec.vintners.ui.base.BaseTitleActivity;

/**
 * The résumé hub's titled base: content by layout id, title in the title bar.
 */
public class BaseActivity extends BaseTitleActivity {

    public void addContentView(int layoutId) {
        addView(layoutId);
    }

    public void setTitle(String title) {
        setToolbarTitle(title);
    }
}
