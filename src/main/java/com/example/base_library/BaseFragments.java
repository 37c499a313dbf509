package com.example.base_library;

import android.view.View;

/**
 * BaseFragment with typed view lookup in its content view.
 */
public abstract class BaseFragments extends BaseFragment {

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }
}
