/*
 * Exercises the two-list region picker under Robolectric. The first list holds provinces, and a
 * click fills the second list with that province's cities. A city click finishes the screen with
 * both choices as serializable extras. Row lookup works on attached row views only, so the tests
 * lay out the window before looking into a list that was just filled.
 */
package com.example.lovec.vintners.ui.personalresume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.personalresume.City;
import com.example.lovec.vintners.entity.personalresume.Location;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The region picker: provinces from assets/location.json, then a city, which it returns. */
@RunWith(RobolectricTestRunner.class)
public class SelectLocalActivityTest {

    /**
     * Only rows that currently exist as children are searched, not every adapter item, so the
     * wanted text must be on screen; a miss fails the test with that text as the message.
     */
    private static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.item_tv)).getText())) return list.getChildAt(i);
        }
        throw new AssertionError(text);
    }

    /**
     * Measures and lays out the whole window at exactly 480 by 800 pixels, which makes the lists
     * create row views for their current adapter contents.
     */
    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    @Test
    public void aProvinceThenACityIsReturned() {
        SelectLocalActivity picker = Robolectric.buildActivity(SelectLocalActivity.class).setup().get();
        ListView provinces = (ListView) picker.findViewById(R.id.listview1);
        // Five provinces are expected from the bundled location file.
        assertEquals(5, provinces.getAdapter().getCount());
        row(provinces, "四川省").performClick();
        // The city list is filled by the province click, so a layout pass is needed before its
        // rows can be found.
        layout(picker);
        row((ListView) picker.findViewById(R.id.listview2), "宜宾市").performClick();
        ShadowActivity shadow = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("四川省", ((Location) shadow.getResultIntent().getSerializableExtra("LOCATION")).getProvince());
        assertEquals("宜宾市", ((City) shadow.getResultIntent().getSerializableExtra("CITY")).getCity());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void theEarlierChoiceIsMarked() {
        // The earlier choice arrives as a Location with only the province set and a City with only
        // the city set.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectLocalActivity.class)
                .putExtra("LOCATION", new Gson().fromJson("{\"province\": \"山东省\"}", Location.class))
                .putExtra("CITY", new Gson().fromJson("{\"city\": \"烟台市\"}", City.class));
        SelectLocalActivity picker = Robolectric.buildActivity(SelectLocalActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, row((ListView) picker.findViewById(R.id.listview1), "山东省").findViewById(R.id.iv_select).getVisibility());
        assertEquals(View.VISIBLE, row((ListView) picker.findViewById(R.id.listview2), "烟台市").findViewById(R.id.iv_select).getVisibility());
        assertEquals(View.GONE, row((ListView) picker.findViewById(R.id.listview2), "济南市").findViewById(R.id.iv_select).getVisibility());
        // A different city of the same province is tapped, and the returned Location must still
        // name that province.
        row((ListView) picker.findViewById(R.id.listview2), "济南市").performClick();
        Location chosen = (Location) shadowOf(picker).getResultIntent().getSerializableExtra("LOCATION");
        assertNotNull(chosen);
        assertEquals("山东省", chosen.getProvince());
    }
}
