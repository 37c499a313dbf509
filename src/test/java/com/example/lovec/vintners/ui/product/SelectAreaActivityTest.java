/*
 * Checks that the area picker shows its title, lays out one row for each area passed in the
 * `STRINGLIST` extra, and shows an empty list when no extra is given.
 */
package com.example.lovec.vintners.ui.product;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.lovec.vintners.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The area picker lists the areas it is given. */
@RunWith(RobolectricTestRunner.class)
public class SelectAreaActivityTest {

    @Test
    public void listsTheAreasItIsGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectAreaActivity.class)
                .putStringArrayListExtra("STRINGLIST", new ArrayList<>(Arrays.asList("山东省", "江苏省")));
        SelectAreaActivity picker = Robolectric.buildActivity(SelectAreaActivity.class, intent).setup().get();
        assertEquals("选择区域", ((TextView) picker.findViewById(R.id.title)).getText().toString());
        ListView list = (ListView) picker.findViewById(R.id.listview);
        // `setup()` lays the list out, so both areas are present as child rows and the second row
        // holds the second area.
        assertEquals(2, list.getChildCount());
        assertEquals("江苏省", ((TextView) list.getChildAt(1).findViewById(R.id.item_select_local_second_province)).getText().toString());
    }

    @Test
    public void withoutAreasTheListIsEmpty() {
        // Without the extra the adapter is still set and holds zero items.
        SelectAreaActivity picker = Robolectric.buildActivity(SelectAreaActivity.class).setup().get();
        assertEquals(0, ((ListView) picker.findViewById(R.id.listview)).getAdapter().getCount());
    }
}
