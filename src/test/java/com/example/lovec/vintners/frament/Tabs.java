/*
 * Test helpers that host one fragment in a plain AppCompatActivity and then poll the activity's
 * visible text. host comes first: it attaches the fragment synchronously to the content view.
 * waitFor then repeatedly advances the main looper, flattens every shown non-empty TextView under
 * the decor view in layout order, and stops when the condition holds or its rounds run out.
 * Callers get the last collected list either way and make their own assertions on it, so a timeout
 * shows up as a failed assert with the list attached.
 */
package com.example.lovec.vintners.frament;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

/** Starts a home tab in a bare host activity and reads what it shows. */
public final class Tabs {

    public static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow runs the transaction before returning, so the fragment's view exists as soon
        // as host returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** Idles the main looper while the request threads answer, until the screen shows every text. */
    public static List<String> waitFor(AppCompatActivity activity, String... texts) throws InterruptedException {
        // Each given text only has to be present somewhere in the list; order and repeats do not
        // matter.
        return waitFor(activity, shown -> shown.containsAll(Arrays.asList(texts)));
    }

    public static List<String> waitFor(AppCompatActivity activity, Predicate<List<String>> done) throws InterruptedException {
        List<String> shown = new ArrayList<>();
        // At most 600 rounds, each with 50 ms of looper time and a 50 ms real sleep, give about 30
        // seconds before the unmet list is returned.
        for (int i = 0; i < 600; i++) {
            // idleFor moves the paused main looper's clock forward and runs what is due, so
            // results that request threads posted, and delayed UI work, get applied.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The list is rebuilt each round, so texts that have since disappeared are not kept.
            shown.clear();
            collect(activity.getWindow().getDecorView(), shown);
            if (done.test(shown)) break;
            // The real sleep gives background request threads time to answer; idling the looper
            // alone does not wait for them.
            Thread.sleep(50);
        }
        return shown;
    }

    private static void collect(View view, List<String> out) {
        // isShown is false when the view or any ancestor is hidden, so whole hidden subtrees such
        // as other tab pages are skipped.
        if (!view.isShown()) return;
        // Empty texts are left out, so blank labels neither clutter the list nor match anything.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            // Children are visited depth-first in child order, so the list follows the layout
            // order that order checks rely on.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
