/*
 * Hosts three fragments named by class in TABS: 0 contacts, 1 directory, 2 more. showTab reuses
 * the fragment found under that tag, or else creates one from the class name. It then swaps that
 * fragment into the content area. The first tab is 2 when tabChanged is "more", otherwise 0.
 */
package com.evronia.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.example.lovec.vintners.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * The IM host: contacts, business directory and more, as tabs. tabChanged "more" opens on the more tab.
 */
@EActivity(R.layout.fragment_tabs)
public class FragmentTabs extends FragmentActivity {
    /**
     * The order must match the indexes used in onTab and initViews. Each string is both a class
     * name for Fragment.instantiate and the transaction tag.
     */
    static final String[] TABS = {"com.evronia.sample.ContactsUICustom_", "com.evronia.fragment.ContactsCircleFragment_",
            "com.evronia.sample.MoreFragment_"};

    @Extra
    String tabChanged;

    @AfterViews
    void initViews() {
        showTab("more".equals(tabChanged) ? 2 : 0);
    }

    @Click({R.id.tabs_contacts, R.id.tabs_directory, R.id.tabs_more})
    void onTab(View tab) {
        // Any id other than contacts or directory opens the more tab.
        showTab(tab.getId() == R.id.tabs_contacts ? 0 : tab.getId() == R.id.tabs_directory ? 1 : 2);
    }

    void showTab(int index) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TABS[index]);
        // instantiate loads the class by name at run time, so renaming a fragment breaks only when
        // its tab is opened.
        if (fragment == null) fragment = Fragment.instantiate(this, TABS[index]);
        getSupportFragmentManager().beginTransaction().replace(R.id.tabs_content, fragment, TABS[index]).commit();
    }
}
