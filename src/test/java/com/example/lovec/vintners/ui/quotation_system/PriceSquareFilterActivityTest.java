/*
 * Drives PriceSquareFilterActivity, whose four tabs each show a fragment found by tag (frgProduct,
 * frgPrice, frgDistrict, frgSort), each holding ListViews ps_list_1 to ps_list_3. The helpers open
 * the screen once its first category row has loaded, switch tabs and idle the looper, click a row
 * by its adapter item, and render MyApplication's conditions as type:name@position. The tests
 * check the resulting conditions, that a pick replaces only its own type, that 全国 empties the city
 * list, that reset nulls the conditions, and that switching tabs reuses the same fragment
 * instances.
 */
package com.example.lovec.vintners.ui.quotation_system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.Condition;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The tabbed filter: product, price, district and sort tabs, each choice kept as the price square's condition. */
@RunWith(RobolectricTestRunner.class)
public class PriceSquareFilterActivityTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    private static PriceSquareFilterActivity open() throws InterruptedException {
        PriceSquareFilterActivity screen = Robolectric.buildActivity(PriceSquareFilterActivity.class).setup().get();
        // The category list arrives from the backend, so the screen is returned only once 葡萄酒 is
        // shown.
        AddressActivityTest.waitUntil(() -> AddressActivityTest.texts(screen).contains("葡萄酒"));
        return screen;
    }

    private static void tab(PriceSquareFilterActivity screen, int id) {
        screen.findViewById(id).performClick();
        // Idling runs the fragment transaction that the tab click committed, so the tab's fragment
        // can then be found by its tag.
        shadowOf(getMainLooper()).idle();
    }

    private static ListView list(PriceSquareFilterActivity screen, String tag, int id) {
        return screen.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(id);
    }

    private static void pick(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                // Passes a row view made by getView, together with the index as both position and
                // id, so the listener gets a view as it would from a real tap.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        // Fails the test when no adapter item equals the name.
        throw new AssertionError(name + " not listed");
    }

    private static String conditions(PriceSquareFilterActivity screen) {
        List<String> out = new ArrayList<>();
        // Iterates MyApplication's list in stored order. It is only called while a list is set,
        // since reset makes it null.
        for (Condition c : ((MyApplication) screen.getApplication()).getConditions()) out.add(c.getType() + ":" + c.getName() + "@" + c.getPosition());
        return out.toString();
    }

    @Test
    public void filtersByProductPriceDistrictAndSort() throws Exception {
        PriceSquareFilterActivity screen = open();
        pick(list(screen, "frgProduct", R.id.ps_list_1), "葡萄酒");
        AddressActivityTest.waitUntil(() -> AddressActivityTest.texts(screen).contains("干红"));
        pick(list(screen, "frgProduct", R.id.ps_list_2), "干红");
        AddressActivityTest.waitUntil(() -> AddressActivityTest.texts(screen).contains("长城干红 750ml"));
        ListView products = list(screen, "frgProduct", R.id.ps_list_3);
        pick(products, "长城干红 750ml");
        // Row 1 is the picked product, matching "@1" in the conditions string below; 0xFFCC0000 is
        // the text color that row then takes.
        assertEquals(0xFFCC0000, ((TextView) products.getAdapter().getView(1, null, products)).getCurrentTextColor());

        tab(screen, R.id.sqf_price_layout);
        pick(list(screen, "frgPrice", R.id.ps_list_1), "100-300元");
        tab(screen, R.id.sqf_disctrict_layout);
        AddressActivityTest.waitUntil(() -> AddressActivityTest.texts(screen).contains("山东省"));
        pick(list(screen, "frgDistrict", R.id.ps_list_1), "山东省");
        AddressActivityTest.waitUntil(() -> AddressActivityTest.texts(screen).contains("青岛市"));
        pick(list(screen, "frgDistrict", R.id.ps_list_2), "青岛市");
        tab(screen, R.id.sqf_sort_layout);
        pick(list(screen, "frgSort", R.id.ps_list_1), "价格最低");

        // One condition for each of types 0 to 3, in pick order, each with the picked row's
        // position. For district, only the city 青岛市 is kept, not its province.
        assertEquals("[0:长城干红 750ml@1, 1:100-300元@2, 2:青岛市@1, 3:价格最低@1]", conditions(screen));
        tab(screen, R.id.layout_back);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aNewChoiceReplacesOnlyItsOwnTypeAndTheWholeCountryClosesTheDistricts() throws Exception {
        PriceSquareFilterActivity screen = open();
        ArrayList<Condition> kept = new ArrayList<>();
        // A type-4 condition is set directly; it must survive the district picks untouched.
        kept.add(new Condition(4, "进口", 2));
        ((MyApplication) screen.getApplication()).setConditions(kept);
        tab(screen, R.id.sqf_disctrict_layout);
        AddressActivityTest.waitUntil(() -> AddressActivityTest.texts(screen).contains("山东省"));
        pick(list(screen, "frgDistrict", R.id.ps_list_1), "山东省");
        AddressActivityTest.waitUntil(() -> AddressActivityTest.texts(screen).contains("烟台市"));
        // The province pick is appended as a type-2 entry after the kept condition.
        assertEquals("[4:进口@2, 2:山东省@1]", conditions(screen));

        pick(list(screen, "frgDistrict", R.id.ps_list_1), "全国");
        // 全国 at position 0 replaces the type-2 entry in place, and the city list is left empty.
        assertEquals("[4:进口@2, 2:全国@0]", conditions(screen));
        assertEquals(0, list(screen, "frgDistrict", R.id.ps_list_2).getAdapter().getCount());
        tab(screen, R.id.sqf_reset);
        // Reset sets the conditions to null rather than to an empty list, and row 0 of the
        // districts returns to text color 0xFF333333.
        assertNull(((MyApplication) screen.getApplication()).getConditions());
        ListView districts = list(screen, "frgDistrict", R.id.ps_list_1);
        assertEquals(0xFF333333, ((TextView) districts.getAdapter().getView(0, null, districts)).getCurrentTextColor());
    }

    @Test
    public void tabsReuseTheirFragmentAndRestyleTheTabs() throws Exception {
        PriceSquareFilterActivity screen = open();
        Fragment product = screen.getSupportFragmentManager().findFragmentByTag("frgProduct");
        // Clicking the product tab while it is already shown hides its divider. After moving to
        // sort and back, the same frgProduct instance is shown again, frgSort is hidden, and the
        // sort divider is visible again.
        tab(screen, R.id.sqf_product_layout);
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.sqf_product_divider).getVisibility());
        tab(screen, R.id.sqf_sort_layout);
        tab(screen, R.id.sqf_product_layout);
        assertFalse(product.isHidden());
        assertSame(product, screen.getSupportFragmentManager().findFragmentByTag("frgProduct"));
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("frgSort").isHidden());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sqf_sort_divider).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.sqf_product_divider).getVisibility());
        // 干红 only appears after 葡萄酒 is picked, so it must not be shown now.
        assertFalse(AddressActivityTest.texts(screen).contains("干红"));
    }
}
