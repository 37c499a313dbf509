/*
 * The fragment's view is a ScrollBottomLoadListView built in code. The fragment is both its
 * pull-down listener and its bottom listener, so subclasses implement those callbacks.
 */
package com.zz.component;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment showing one pull-to-refresh, load-at-bottom list whose events it handles.
 */
public abstract class BottomLoadFragment extends Fragment implements ZPulldownableListView.OnPullDownListener,
        ScrollBottomLoadListView.OnScrollBottomListener {
    protected ScrollBottomLoadListView mLoadListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new list is created each time the view is created, replacing the earlier field.
        mLoadListView = new ScrollBottomLoadListView(getActivity(), null);
        mLoadListView.setOnPullDownListener(this);
        mLoadListView.setOnScrollBottomListener(this);
        return mLoadListView;
    }
}
