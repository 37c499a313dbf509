/*
 * Hosts two EmployeeManagementFragment instances, a "staff" view and an "organization" view, in
 * one FrameLayout. Two toggle buttons switch between them, and only one button is visible at a
 * time. selectTab hides whichever fragments exist, then creates the requested one on first use or
 * shows it again later, so each fragment is built once and keeps its state. The top-right button
 * opens AddStaffActivity in "add" mode. A local broadcast receiver for the "eFragments" action is
 * registered at start and unregistered in onDestroy.
 */
package com.example.cloudlibrary.ui.founder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.example.base_library.BaseActivitys;
import com.example.cloudlibrary.R;
import com.example.cloudlibrary.fragment.founder.EmployeeManagementFragment;

public class EmployeeManagementActivity extends BaseActivitys implements RippleView.OnRippleCompleteListener {
    RippleView organizational_staff, organizational_structure, rv_search;
    FrameLayout mFrameLayout;
    TextView base_title, right_button;
    LocalBroadcastManager manageFragment;
    EmployeeManagementFragment organizationFragment;
    EmployeeManagementFragment staffFragment;

    FragmentManager fragmentManager;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_employee_management;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {

        organizational_structure = (RippleView) getView(R.id.organizational_structure);
        organizational_staff = (RippleView) getView(R.id.organizational_staff);
        organizational_staff.setOnRippleCompleteListener(this);
        // The staff tab (0) opens first, so its button is hidden and only the button for the other
        // tab shows.
        organizational_staff.setVisibility(View.GONE);
        organizational_structure.setOnRippleCompleteListener(this);

        rv_search = (RippleView) getView(R.id.rv_search);

        mFrameLayout = (FrameLayout) getView(R.id.mFrameLayout);

        base_title = (TextView) getView(R.id.base_title);
        base_title.setText("员工管理");

        right_button = (TextView) getView(R.id.right_button);
        right_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "add");
                openActivity(AddStaffActivity.class, bundle);
            }
        });

        right_button.setText("添加员工");

        manageFragment = LocalBroadcastManager.getInstance(this);

        IntentFilter itFilter = new IntentFilter("eFragments");

        manageFragment.registerReceiver(eFragments, itFilter);

        fragmentManager = getSupportFragmentManager();
        // Must come after fragmentManager is assigned, because selectTab uses it.
        selectTab(0);
    }

    @Override
    public void onComplete(RippleView rippleView) {

        int id = rippleView.getId();
        // Tapping the visible button hides it, reveals the other one and switches to the matching
        // tab, so exactly one button stays visible.
        if (id == R.id.organizational_staff) {
            organizational_staff.setVisibility(View.GONE);
            organizational_structure.setVisibility(View.VISIBLE);
            selectTab(0);
        } else if (id == R.id.organizational_structure) {
            organizational_structure.setVisibility(View.GONE);
            organizational_staff.setVisibility(View.VISIBLE);
            selectTab(1);
        }
    }

    public void selectTab(int postion) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding both first means only the fragment shown or added in this transaction ends up
        // visible.
        hideFragments(transaction);
        switch (postion) {
            case 0:
                if (staffFragment == null) {
                    staffFragment = new EmployeeManagementFragment("staff");
                    // The tags "0" and "1" match the tab positions.
                    transaction.add(R.id.mFrameLayout, staffFragment, "0");
                    transaction.addToBackStack("0");
                } else {
                    transaction.show(staffFragment);
                }
                break;
            case 1:
                if (organizationFragment == null) {
                    organizationFragment = new EmployeeManagementFragment("organization");
                    transaction.add(R.id.mFrameLayout, organizationFragment, "1");
                    transaction.addToBackStack("1");
                } else {
                    transaction.show(organizationFragment);
                }
                break;
        }
        // Allows the commit even after the activity's state has been saved, where a plain commit
        // would throw. The switch can then be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (organizationFragment != null) {
            transaction.hide(organizationFragment);
        }
        if (staffFragment != null) {
            transaction.hide(staffFragment);
        }
    }

    private BroadcastReceiver eFragments = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly, so the back-stack entries added by selectTab are
        // not popped one by one. Returning false reports the event as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;

        } else {
            return super.onKeyDown(keyCode, event);

        }
    }

    @Override
    protected void onDestroy() {
        // Skips unregistering if initAfter never assigned the manager.
        if (manageFragment != null) {
            manageFragment.unregisterReceiver(eFragments);
        }
        super.onDestroy();
    }
}
