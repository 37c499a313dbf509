/*
 * Covers the pinyin sort pieces: turning Chinese text into its pinyin spelling, ordering models by
 * their sort letter, and the side bar letter index. The side bar reports a letter through its
 * listener only when the touched letter changes. It shows that letter in the dialog while the
 * finger moves, and hides the dialog on release.
 */
package com.example.control_library.sortlistview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PinyinSortTest {

    @Test
    public void chineseIsSpelledInPinyinAndOtherCharactersKept() {
        // Chinese characters become lower-case pinyin with no separators; the Latin letter and the
        // digit pass through unchanged.
        assertEquals("maotaia1", CharacterParser.getInstance().getSelling("茅台a1"));
        assertEquals("wuliangye", CharacterParser.getInstance().getSelling("五粮液"));
    }

    @Test
    public void comparatorSortsByLetterWithHashLast() {
        List<OfferSortModel> list = new ArrayList<>();
        for (String letter : Arrays.asList("#", "W", "M", "#", "A")) {
            // Only the sort letter matters to the comparator; the other fields are placeholders.
            list.add(new OfferSortModel(letter, letter, "", false));
        }
        Collections.sort(list, new OfferPinyinComparator());
        List<String> order = new ArrayList<>();
        for (OfferSortModel m : list) {
            order.add(m.getSortLetters());
        }
        // Letters sort A to Z, and every "#" goes after them, duplicates included.
        assertEquals(Arrays.asList("A", "M", "W", "#", "#"), order);
    }

    private static MotionEvent touch(int action, float y) {
        // Down time and event time are both now; x is fixed at 5 inside the 20 px wide bar.
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, 5, y, 0);
    }

    @Test
    public void sideBarReportsTheTouchedLetterAndHidesTheDialogOnRelease() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SideBar bar = new SideBar(activity, null);
        TextView dialog = new TextView(activity);
        List<String> seen = new ArrayList<>();
        bar.setTextView(dialog);
        bar.setOnTouchingLetterChangedListener(seen::add);
        // A 270 px tall bar, so the y values below map to letters by height.
        bar.layout(0, 0, 20, 270);

        // y 15 and 18 land on the same letter, so only one "B" is reported. y 265 reaches "#", and
        // y 400 lies below the bar and adds nothing.
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 15));
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 18));
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 265));
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 400));
        assertEquals(Arrays.asList("B", "#"), seen);
        assertEquals(View.VISIBLE, dialog.getVisibility());
        assertEquals("#", dialog.getText().toString());

        // Release hides the dialog, whatever the y of the event.
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 265));
        assertEquals(View.INVISIBLE, dialog.getVisibility());
    }
}
