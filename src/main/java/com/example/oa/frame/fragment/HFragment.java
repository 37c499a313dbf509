/*
 * The view is inflated once and kept in root. lazyLoad runs from onViewCreated when already
 * visible, and again each time the fragment becomes visible after root exists, so it can run more
 * than once. initAfter always runs before that first lazyLoad.
 */
package com.example.oa.frame.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment showing getLayoutResource; lazyLoad runs once the view exists and the fragment is visible.
 */
public abstract class HFragment extends Fragment {

    private View root;

    public abstract int getLayoutResource();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(getLayoutResource(), container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initAfter(savedInstanceState);
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that comes before the view exists is skipped here; onViewCreated checks it later.
        if (isVisibleToUser && root != null) {
            lazyLoad();
        }
    }

    public void initAfter(Bundle savedInstanceState) {
    }

    protected void lazyLoad() {
    }

    public View findViewById(int id) {
        // root is null until onCreateView, so calling this earlier throws.
        return root.findViewById(id);
    }
}
