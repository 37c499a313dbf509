/*
 * Robolectric tests of SelectPopupWindow. The popup is anchored to a 200×50 px view that is the
 * whole content of a plain Activity, and setUp gives it three price-range rows. The tests cover
 * four cases: tapping a row reports its position and text and dismisses the popup; with no
 * listener a tap leaves the popup open; null data keeps the current rows; and the below-the-view
 * drop-down toggles on repeated calls.
 */
package com.zz.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.lovec.vintners.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectPopupWindowTest {
    private Activity activity;
    private View anchor;
    private SelectPopupWindow popup;
    /**
     * One "position:text" entry per reported tap; for example, tapping row 1 gives "1:10-50万".
     */
    private final List<String> picked = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        anchor = new View(activity);
        activity.setContentView(anchor, new FrameLayout.LayoutParams(200, 50));
        // Runs the looper's pending work on the new content view before any popup is shown against
        // the anchor.
        shadowOf(Looper.getMainLooper()).idle();
        popup = new SelectPopupWindow(activity);
        popup.setData(Arrays.asList("10万以下", "10-50万", "50万以上"));
    }

    /**
     * Measures and lays out the popup's list by hand, 300 px wide and at most 1000 px high. A
     * RecyclerView has child rows only after a layout pass, so without this there would be no rows
     * to read or click.
     */
    private RecyclerView rows() {
        RecyclerView list = (RecyclerView) popup.getContentView().findViewById(R.id.recycleView);
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 300, list.getMeasuredHeight());
        return list;
    }

    @Test
    public void tappingARowDismissesAndReportsItsPositionAndText() {
        popup.setOnItemClickListener((view, position, info) -> picked.add(position + ":" + info));
        popup.showOnContentBottom(anchor);
        assertTrue(popup.isShowing());

        RecyclerView list = rows();
        // All three rows fit within the 1000 px limit, so each has a child view.
        assertEquals(3, list.getChildCount());
        assertEquals("10-50万", ((TextView) list.getChildAt(1).findViewById(R.id.text1)).getText().toString());
        // Taps the second row, which is position 1, whose text is "10-50万".
        list.getChildAt(1).performClick();

        assertEquals(Arrays.asList("1:10-50万"), picked);
        // Reporting the tap also dismissed the popup.
        assertFalse(popup.isShowing());
    }

    @Test
    public void withNoListenerATapLeavesThePopupOpen() {
        popup.showOnContentBottom(anchor);
        rows().getChildAt(0).performClick();
        // With no listener set, a tap neither reports anything nor dismisses the popup.
        assertTrue(popup.isShowing());
    }

    @Test
    public void nullDataKeepsTheCurrentRows() {
        // Null is ignored: the three rows from setUp stay both in the data and on screen.
        popup.setData(null);
        assertEquals(3, popup.getData().size());
        assertEquals(3, rows().getChildCount());
    }

    @Test
    public void dropDownTogglesOnRepeatedCalls() {
        // The first call shows the popup below the anchor, and the second call on the same anchor
        // dismisses it.
        popup.showPopupWindowOnViewBottom(anchor);
        assertTrue(popup.isShowing());
        popup.showPopupWindowOnViewBottom(anchor);
        assertFalse(popup.isShowing());
    }
}
