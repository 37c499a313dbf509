/*
 * Shows the fragment_cloud_message layout and nothing else. Its lazyLoad and initAfter hooks are
 * empty, so no data is loaded.
 */
package com.example.cloudlibrary.fragment;

import android.os.Bundle;

import com.example.base_library.BaseFragment;
import com.example.cloudlibrary.R;

public class MessageFragment extends BaseFragment {
    @Override
    public int getLayoutResource() {
        return R.layout.fragment_cloud_message;
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
    }
}
