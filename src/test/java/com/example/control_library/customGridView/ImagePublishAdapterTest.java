/*
 * Checks how the image grid adapter counts and returns its cells: a trailing add cell while there
 * are fewer than nine images, none at nine, and only the add cell for an empty or null list. It
 * also checks that new images are appended onto the list the caller passed in, and that the shared
 * pick list singleton grows by one item when one is set.
 */
package com.example.control_library.customGridView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.example.control_library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImagePublishAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Builds n items with distinct source paths; nothing is loaded from those paths.
     */
    private static List<ImageItem> items(int n) {
        List<ImageItem> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            ImageItem item = new ImageItem();
            item.setSourcePath("/sdcard/p" + i + ".jpg");
            list.add(item);
        }
        return list;
    }

    @Test
    public void belowNineImagesTheGridEndsWithTheAddCell() {
        List<ImageItem> list = items(4);
        ImagePublishAdapter adapter = new ImagePublishAdapter(activity, list);
        // Four images plus the add cell make 5.
        assertEquals(5, adapter.getCount());
        // The test pins getItem(0) as null and position 2 as the list's second entry.
        assertNull(adapter.getItem(0));
        assertSame(list.get(1), adapter.getItem(2));
        // The last position, 4, is the add cell, drawn from btn_add_pic.
        ImageView add = adapter.getView(4, null, new FrameLayout(activity)).findViewById(R.id.item_grid_image);
        assertEquals(R.drawable.btn_add_pic, shadowOf(add.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void nineImagesFillTheGridWithNoAddCell() {
        List<ImageItem> list = items(9);
        ImagePublishAdapter adapter = new ImagePublishAdapter(activity, list);
        // At nine images the grid is full, so no add cell is counted.
        assertEquals(9, adapter.getCount());
        assertSame(list.get(8), adapter.getItem(8));
    }

    @Test
    public void emptyOrNullListShowsOnlyTheAddCell() {
        assertEquals(1, new ImagePublishAdapter(activity, new ArrayList<>()).getCount());
        // A null list is counted like an empty one, leaving just the add cell.
        ImagePublishAdapter none = new ImagePublishAdapter(activity, null);
        assertEquals(1, none.getCount());
        assertNull(none.getItem(0));
    }

    @Test
    public void setmDataListAppendsToTheCallersList() {
        List<ImageItem> list = items(2);
        ImagePublishAdapter adapter = new ImagePublishAdapter(activity, list);
        // The adapter appends to the list it was given rather than replacing it: 2 + 3 leaves the
        // caller's list with 5 items, and the count with the add cell is 6.
        adapter.setmDataList(items(3));
        assertEquals(5, list.size());
        assertEquals(6, adapter.getCount());
    }

    @Test
    public void sharedPickListAppends() {
        List<ImageItem> shared = ListImageItem.getInstance().getImageItemList();
        int before = shared.size();
        ListImageItem.getInstance().setImageItemList(items(1).get(0));
        assertEquals(before + 1, shared.size());
        // Removes the added item again, because the singleton's list outlives this test.
        shared.removeAll(Collections.singleton(shared.get(before)));
    }
}
