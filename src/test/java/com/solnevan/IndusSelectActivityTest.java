/*
 * Drives the industry picker against the recorded backend: it loads the industry rows, picks two,
 * drops one through its tag and saves. The chosen rows become tags in MySelectView. Save finishes
 * the activity with the remaining picks in a SelectRes result.
 */
package com.solnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.example.lovec.vintners.R;
import com.solnevan.MyView.MySelectView;
import com.solnevan.entity.SelectRes;
import com.solnevan.ui.IndusSelectActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The industry picker: choose industries, drop one by its tag, save. */
@RunWith(RobolectricTestRunner.class)
public class IndusSelectActivityTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Before
    public void fresh() throws ReflectiveOperationException {
        Recruit.signedOut();
    }

    @Test
    public void picksIndustriesDropsOneAndReturnsTheRest() throws Exception {
        IndusSelectActivity a = Robolectric.buildActivity(IndusSelectActivity.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.indes_lv);
        // The list holds four rows once loaded, and row 0 is the "全部行业" entry.
        Recruit.await(() -> list.getAdapter().getCount() == 4);
        assertEquals("全部行业", ((com.solnevan.entity.Cityinfo) list.getAdapter().getItem(0)).getCity_name());

        // A freshly built row view is clicked directly, so the click handling is attached when
        // getView builds the row and works without the list laying it out.
        list.getAdapter().getView(1, null, list).performClick();
        list.getAdapter().getView(2, null, list).performClick();
        MySelectView tags = (MySelectView) a.findViewById(R.id.select_view);
        // Each picked row adds one tag.
        assertEquals(2, tags.getChildCount());
        // Clicking the first tag (the row 1 pick) removes it and leaves one tag.
        tags.getChildAt(0).performClick();
        assertEquals(1, tags.getChildCount());

        a.findViewById(R.id.save_tv).performClick();
        assertTrue(a.isFinishing());
        // Save returns RESULT_OK with a SelectRes under "result". Because tag 0 was dropped, its
        // only entry is the row 2 industry, named 葡萄酒 with id "12".
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        SelectRes res = (SelectRes) shadowOf(a).getResultIntent().getSerializableExtra("result");
        assertEquals(1, res.getList().size());
        assertEquals("葡萄酒", res.getList().get(0).getCity_name());
        assertEquals("12", res.getList().get(0).getId());
    }
}
