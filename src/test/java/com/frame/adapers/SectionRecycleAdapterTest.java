/*
 * Runs a SectionRecycleAdapter in a real RecyclerView that joins an AdapterEmpty section and a
 * string BaseRecycleAdapter section. It checks how the sections share one row range and one set of
 * view types. It also checks how row clicks drive selection in multi mode with a limit and in
 * single mode. Names renders each row as position, value and a star when selected. The outer
 * counter records each time the adapter refuses a pick.
 */
package com.frame.adapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SectionRecycleAdapterTest {

    /**
     * Counts calls to selectsLimited, that is, clicks refused because the selection is already at
     * its maximum.
     */
    private int limited;

    private class Names extends BaseRecycleAdapter<String, RecyclerView.ViewHolder> {
        Names(Activity activity) {
            super(activity, android.R.layout.simple_list_item_1);
        }

        /**
         * The position shown is the one within this section, not within the whole list, so "b" at
         * list row 2 prints "1:b".
         */
        @Override
        protected void setContent(RecyclerView.ViewHolder holder, String bean, int position) {
            ((TextView) holder.itemView).setText(position + ":" + bean + (isSelcted(bean) ? "*" : ""));
        }

        @Override
        protected RecyclerView.ViewHolder createHolder(View inflate, int type) {
            return new RecyclerView.ViewHolder(inflate) {
            };
        }

        /**
         * Called by the adapter when a pick would exceed the maximum; the test counts these calls
         * in limited.
         */
        @Override
        protected void selectsLimited() {
            limited++;
        }
    }

    /**
     * Measures and lays out the list at 480x800 so the RecyclerView creates and binds child views.
     * getChildAt and the rendered text depend on this step.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    @Test
    public void sectionsFollowEachOtherAndRowClicksSelect() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Names names = new Names(activity);
        SectionRecycleAdapter section = new SectionRecycleAdapter();
        section.addSection(new AdapterEmpty(activity, 10));
        section.addSection(names);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(section);
        activity.setContentView(list);

        names.replace(Arrays.asList("a", "b", "c"));
        layout(list);
        // The empty section fills one row and the three names fill the rest: 1 + 3 = 4.
        assertEquals(4, section.getItemCount());
        // Rows from different sections get different view types, so their holders are not mixed.
        assertNotEquals(section.getItemViewType(0), section.getItemViewType(1));
        assertEquals("1:b", ((TextView) list.getChildAt(2)).getText().toString());

        // In mode 2 with a maximum of 2, clicking a (row 1) and c (row 3) fills the selection.
        // Clicking b (row 2) is then refused, and selectsLimited runs once.
        names.setSelectMode(2);
        names.setMaxSelect(2);
        list.getChildAt(1).performClick();
        list.getChildAt(3).performClick();
        list.getChildAt(2).performClick();
        assertEquals("[a, c]", names.getSelected().toString());
        assertEquals(1, limited);
        // Clicking a selected row again drops it from the selection.
        list.getChildAt(1).performClick();
        assertEquals("[c]", names.getSelected().toString());

        // Mode 1 keeps a single pick: clicking b replaces c. The list is laid out again so the row
        // rebinds and shows the star.
        names.setSelectMode(1);
        list.getChildAt(2).performClick();
        layout(list);
        assertEquals("[b]", names.getSelected().toString());
        assertEquals("1:b*", ((TextView) list.getChildAt(2)).getText().toString());
    }
}
