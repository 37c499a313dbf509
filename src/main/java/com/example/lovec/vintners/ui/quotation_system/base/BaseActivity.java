package com.example.lovec.vintners.ui.quotation_system.base;

import android.content.Context;

import com.example.base_library.BaseFragmentActivity;

/**
 * Base of the quote system's screens: base_library's screen base, with the screen as ctx.
 */
public abstract class BaseActivity extends BaseFragmentActivity {
    protected Context ctx = this;
}
