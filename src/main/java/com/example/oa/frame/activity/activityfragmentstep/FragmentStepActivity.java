/*
 * Subclasses call addFragment for each step, then finishAddFragment, then refreshFragment to show
 * step 0. Every added fragment must implement FragmentStepInterface, or step throws
 * ClassCastException, and at least one is needed before refreshFragment. current indexes the
 * visible step, and all navigation changes it and then redraws.
 */
package com.example.oa.frame.activity.activityfragmentstep;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.example.jswoa.R;
import com.example.oa.frame.activity.InitViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Wizard: the added step fragments show one at a time; the right button goes on while the step allows
 * it and on the last step calls saveClick; back goes to the step before.
 */
public class FragmentStepActivity extends InitViewActivity {

    private final List<Fragment> fragments = new ArrayList<>();
    private int current;

    @Override
    protected void initParams(ViewParams params) {
        params.contentId = R.layout.activity_fragment_step;
        params.showRight = true;
    }

    protected void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    protected void finishAddFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.add(R.id.flContent, fragment);
        }
        // commitNow attaches all steps before returning, so refreshFragment can show or hide them
        // at once.
        transaction.commitNow();
    }

    /**
     * Shows only step current and hides the rest. The title comes from that step, and the right
     * button reads finish only on the last: with three steps, current 1 shows next and current 2
     * shows finish.
     */
    protected void refreshFragment(boolean forward) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == current) {
                transaction.show(fragments.get(i));
            } else {
                transaction.hide(fragments.get(i));
            }
        }
        transaction.commitNow();
        tvTitle.setText(step(current).getTitle());
        tvRight.setText(current == fragments.size() - 1 ? R.string.finish : R.string.oaNext);
    }

    private FragmentStepInterface step(int i) {
        return (FragmentStepInterface) fragments.get(i);
    }

    @Override
    protected void onRightCLick() {
        // A step that refuses keeps the wizard where it is.
        if (!step(current).canGoNext()) {
            return;
        }
        if (current == fragments.size() - 1) {
            saveClick();
        } else {
            current++;
            refreshFragment(true);
        }
    }

    @Override
    public void onBackPressed() {
        // On the first step back behaves as usual; on later steps it goes back only when the step
        // allows it.
        if (current == 0) {
            super.onBackPressed();
        } else if (step(current).canGoBefor()) {
            goBefor(true);
        }
    }

    public void goBefor(boolean refresh) {
        // Never goes below step 0. With refresh false only the index moves, and the screen keeps
        // the old step until refreshFragment runs.
        if (current > 0) {
            current--;
            if (refresh) {
                refreshFragment(false);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void getData(JSONObject data) {
        // Every step writes into the same object in order, so a later step's key replaces an
        // earlier one's.
        for (int i = 0; i < fragments.size(); i++) {
            step(i).getData(data);
        }
    }

    public void saveClick() {
    }
}
