/*
 * Walks the product library. After the screen loads the classes for the shown type, the test
 * checks their order, taps a class to load its products into a second list, then taps a product.
 * That tap follows the product and closes the screen.
 */
package com.example.lovec.vintners.ui.quotation_system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.example.control_library.sortlistview.OfferSortModel;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.adapter.offer.OfferProductManagementAdapter;
import com.example.lovec.vintners.myinterface.Token_;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The product library: a type's classes in letter order, a class's products, and following one of them. */
@RunWith(RobolectricTestRunner.class)
public class ActivityProductManagementTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    /**
     * Reads names from the adapter's model list, not from views. It returns an empty list while no
     * adapter is set, so polling before the load is harmless.
     */
    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        if (list.getAdapter() != null) {
            for (OfferSortModel m : ((OfferProductManagementAdapter) list.getAdapter()).getList()) out.add(m.getName());
        }
        return out;
    }

    private static void tap(ListView list, String name) {
        // The position found among the adapter names is also passed as the row id of the click.
        int i = names(list).indexOf(name);
        list.performItemClick(null, i, i);
    }

    @Test
    public void followsAProductChosenByTypeAndClass() throws Exception {
        new Token_(RuntimeEnvironment.getApplication()).edit().accessToken().put("tok-13800000001").apply();
        ActivityProductManagement_ library = Robolectric.buildActivity(ActivityProductManagement_.class).setup().get();
        ListView classes = library.findViewById(R.id.product_managment_List);
        AddressActivityTest.waitUntil(() -> names(classes).size() == 2);
        // The classes must arrive in this exact order, not merely as a set.
        assertEquals("[干红, 干白]", names(classes).toString());
        assertTrue(AddressActivityTest.texts(library).contains("葡萄酒"));

        tap(classes, "干红");
        ListView products = library.findViewById(R.id.product_managment_List2);
        AddressActivityTest.waitUntil(() -> names(products).size() == 2);
        // The second list holds only the tapped class's products, again in a fixed order.
        assertEquals("[张裕解百纳干红 750ml, 长城干红 750ml]", names(products).toString());
        tap(products, "长城干红 750ml");
        AddressActivityTest.waitUntil(library::isFinishing);
        // The tapped product's id reaches the follow request as pid.
        assertTrue(backend.requests().contains("POST offer.vintner.example/api/sd/follow/product?pid=8"));
    }
}
