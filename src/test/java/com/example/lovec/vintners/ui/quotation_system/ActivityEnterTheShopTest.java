/*
 * Drives the shop screen against the backend rule. One test signs in, opens a shop by uid, waits
 * for its data, checks the header fields and that another shop's quotes stay out, then follows the
 * shop and opens product search from it. The other test hands the screen to
 * Screens.callsOnceAllowed with the phone-call request code and task. Both tests build the
 * activity through Robolectric and use the polling and text-collecting helpers from
 * AddressActivityTest.
 */
package com.example.lovec.vintners.ui.quotation_system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.example.base_library.token.MyToken;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.myinterface.Token_;
import com.example.lovec.vintners.ui.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** A merchant's shop: its details, its quotes only, and following it. */
@RunWith(RobolectricTestRunner.class)
public class ActivityEnterTheShopTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Test
    public void showsTheShopAndFollowsIt() throws Exception {
        // The token goes both into the Token_ preferences and into the MyToken singleton map.
        // These are separate stores, so both are filled before the screen starts.
        new Token_(RuntimeEnvironment.getApplication()).edit().accessToken().put("tok-13800000001").apply();
        MyToken.getInstance().setMapToken(new HashMap<>(Collections.singletonMap("access_token", "tok-13800000001")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityEnterTheShop_.class).putExtra("uid", "501");
        ActivityEnterTheShop_ shop = Robolectric.buildActivity(ActivityEnterTheShop_.class, intent).setup().get();
        // Loading is asynchronous, so the test polls until both a listed product and the shop name
        // have appeared before it reads any field.
        AddressActivityTest.waitUntil(() -> AddressActivityTest.texts(shop).contains("长城干红 750ml")
                && "烟台名酒行".contentEquals(((TextView) shop.findViewById(R.id.shopName)).getText()));
        List<String> shown = AddressActivityTest.texts(shop);
        assertEquals("山东烟台", ((TextView) shop.findViewById(R.id.shopAddress)).getText().toString());
        assertEquals("0.9", ((TextView) shop.findViewById(R.id.shopReplyNum)).getText().toString());
        // The other shop's name must be absent, which shows the list holds this shop's quotes
        // only.
        assertTrue(shown.toString(), !shown.contains("青岛酒业"));

        shop.findViewById(R.id.shopCollection).performClick();
        AddressActivityTest.waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The follow request carries the same uid the screen was opened with.
        assertTrue(backend.requests().contains("POST offer.vintner.example/api/sd/follow/shop?uid=501"));

        shop.findViewById(R.id.img_search).performClick();
        // The click only records an intent, so the search screen is built from that intent by
        // hand.
        ProductSearchActivity_ search = Robolectric.buildActivity(ProductSearchActivity_.class, shadowOf(shop).getNextStartedActivity()).setup().get();
        assertTrue(search.adapter != null);
    }

    @Test
    public void theShopIsCalledOnceWhenTheCallIsAllowed() throws Exception {
        ActivityEnterTheShop_ shop = Robolectric.buildActivity(ActivityEnterTheShop_.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityEnterTheShop_.class).putExtra("uid", "501")).setup().get();
        // Expects the helper to report exactly one run of callTask for the phone-call request
        // code.
        assertEquals(1, Screens.callsOnceAllowed(shop, shop, ActivityEnterTheShop.RC_CALL_PHONE, shop::callTask));
    }
}
