package com.example.base_library;

import android.view.View;

/**
 * Base screen of the modules: BaseFragmentActivity with typed view lookup.
 */
public abstract class BaseActivity extends BaseFragmentActivity {

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }
}
