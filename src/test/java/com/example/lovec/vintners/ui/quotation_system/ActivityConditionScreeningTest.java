/*
 * Drives the price square's filter screen, opened for 烟台市 in 山东省, against the test backend.
 * Helpers find a row by its exact text in one of the screen's lists to tap it or read its colour,
 * and read the chosen conditions back from `MyApplication` as `type:name`. The tests choose a
 * product through class, a price range and a sort, and a district. They also check clearing, that
 * back leaves the screen, and that clearing resets a chosen district's colour.
 */
package com.example.lovec.vintners.ui.quotation_system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.Condition;
import com.example.lovec.vintners.myinterface.Token_;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The price square's filter: choose a product through type and class, or a district of a province; submit or clear. */
@RunWith(RobolectricTestRunner.class)
public class ActivityConditionScreeningTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Before
    public void signedIn() {
        new Token_(RuntimeEnvironment.getApplication()).edit().accessToken().put("tok-13800000001").apply();
    }

    private static ActivityConditionScreening_ open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityConditionScreening_.class)
                .putExtra("city", "烟台市").putExtra("province", "山东省");
        return Robolectric.buildActivity(ActivityConditionScreening_.class, intent).setup().get();
    }

    /**
     * Only rows currently attached to the list are searched; it returns the click result, or false
     * when no row has exactly that text.
     */
    private static boolean tap(ActivityConditionScreening_ screen, int list, String name) {
        RecyclerView rv = screen.findViewById(list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.condition_item_name)).getText())) return row.performClick();
        }
        return false;
    }

    /**
     * Returns 0 when no row matches, which differs from any opaque colour, so a missing row fails
     * the colour check.
     */
    private static int color(ActivityConditionScreening_ screen, int list, String name) {
        RecyclerView rv = screen.findViewById(list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView text = rv.getChildAt(i).findViewById(R.id.condition_item_name);
            if (name.contentEquals(text.getText())) return text.getCurrentTextColor();
        }
        return 0;
    }

    /**
     * Reads the conditions saved in `MyApplication`; when they are null after a clear, this loop
     * would fail, so that case is checked directly.
     */
    private static List<String> conditions(ActivityConditionScreening_ screen) {
        List<String> out = new ArrayList<>();
        for (Condition c : ((MyApplication) screen.getApplication()).getConditions()) out.add(c.getType() + ":" + c.getName());
        return out;
    }

    @Test
    public void choosesAProductThroughTypeAndClass() throws Exception {
        ActivityConditionScreening_ screen = open();
        AddressActivityTest.waitUntil(() -> AddressActivityTest.texts(screen).contains("干红"));
        assertTrue(AddressActivityTest.texts(screen).contains("葡萄酒"));
        // Tapping the class 干红 loads its products into the product list.
        assertTrue(tap(screen, R.id.conditionscreeningProductClass, "干红"));
        AddressActivityTest.waitUntil(() -> AddressActivityTest.texts(screen).contains("长城干红 750ml"));
        assertTrue(tap(screen, R.id.conditionscreeningProductName, "长城干红 750ml"));
        screen.findViewById(R.id.submit).performClick();
        assertTrue(screen.isFinishing());
        // Submitting finishes the screen and saves the product as type 0.
        assertEquals("[0:长城干红 750ml]", conditions(screen).toString());
    }

    @Test
    public void choosesAPriceRangeAndASortOrder() throws Exception {
        ActivityConditionScreening_ screen = open();
        screen.findViewById(R.id.conditionscreeningPriceText).performClick();
        AddressActivityTest.waitUntil(() -> AddressActivityTest.texts(screen).contains("100-300元"));
        // Price ranges and sort orders share one list, refilled by whichever heading was clicked
        // last.
        assertTrue(tap(screen, R.id.conditionscreeningPriceSort, "100-300元"));
        screen.findViewById(R.id.conditionscreeningSortText).performClick();
        AddressActivityTest.waitUntil(() -> AddressActivityTest.texts(screen).contains("价格最低"));
        assertTrue(tap(screen, R.id.conditionscreeningPriceSort, "价格最低"));
        screen.findViewById(R.id.submit).performClick();
        // Both choices are kept, price as type 1 and sort as type 3, in that order.
        assertEquals("[1:100-300元, 3:价格最低]", conditions(screen).toString());
    }

    @Test
    public void choosesADistrictOfAProvinceThenClears() throws Exception {
        ActivityConditionScreening_ screen = open();
        pickQingdao(screen);
        // After the district is chosen, this control saves a type 2 condition named 本市 rather than
        // 青岛市.
        screen.findViewById(R.id.conditionscreeningProvinceCityUrbanDistrict).performClick();
        screen.findViewById(R.id.submit).performClick();
        assertEquals("[2:本市]", conditions(screen).toString());

        // A new screen's clear sets the saved conditions to null instead of an empty list.
        ActivityConditionScreening_ again = open();
        again.findViewById(R.id.clear).performClick();
        assertNull(((MyApplication) again.getApplication()).getConditions());
    }

    @Test
    public void backLeavesTheScreenWhenNoLevelIsOpen() {
        ActivityConditionScreening_ screen = open();
        screen.findViewById(R.id.conditionscreeningPriceText).performClick();
        // Both the down and the up event are sent, since back is handled only on the full press;
        // the open price list does not hold it.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void clearingUnmarksTheChosenDistrict() throws Exception {
        ActivityConditionScreening_ screen = open();
        pickQingdao(screen);
        screen.findViewById(R.id.clear).performClick();
        // Runs the work posted by the clear, so the list has redrawn before the colour is read.
        shadowOf(Looper.getMainLooper()).idle();
        // rgb(51, 51, 51) is the colour of an unmarked district row.
        assertEquals(Color.rgb(51, 51, 51), color(screen, R.id.conditionscreeningUrbanDistrict, "青岛市"));
    }

    /** 地区: 山东省, then its district 青岛市. */
    private static void pickQingdao(ActivityConditionScreening_ screen) throws Exception {
        // Opens the region list, which offers 全国 next to the provinces, taps 山东省 and then 青岛市 once
        // its districts have loaded.
        screen.findViewById(R.id.conditionscreeningRegionText).performClick();
        AddressActivityTest.waitUntil(() -> AddressActivityTest.texts(screen).contains("山东省"));
        assertTrue(AddressActivityTest.texts(screen).contains("全国"));
        assertTrue(tap(screen, R.id.conditionscreeningProvincerRegion, "山东省"));
        AddressActivityTest.waitUntil(() -> AddressActivityTest.texts(screen).contains("青岛市"));
        assertTrue(tap(screen, R.id.conditionscreeningUrbanDistrict, "青岛市"));
    }
}
