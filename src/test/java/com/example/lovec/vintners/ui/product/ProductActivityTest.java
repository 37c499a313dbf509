/*
 * Walks the product agency, opened from the discover page's tile, under Robolectric against a test
 * backend. It covers the discover page's banner, recommendation rows and likely products, the
 * per-type brand lists with their product drawer, product details, the favourites tab and the mine
 * page. Helpers find views by their shown text, reopen the agency afresh, and load a brand's
 * drawer, so tests can compare favourite stars and counts between openings. Favourite state set in
 * one opening is expected in the next, which is how several tests check that a star or a cancel
 * was kept.
 */
package com.example.lovec.vintners.ui.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ListView;

import com.example.base_library.token.MyToken;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.products.Product;
import com.example.lovec.vintners.frament.Tabs;
import com.example.lovec.vintners.frament.quotation_system.FragmentFindsNew_;
import com.example.lovec.vintners.ui.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

/** The product agency: the discover tile opens it; favourites are listed and one is cancelled. */
@RunWith(RobolectricTestRunner.class)
public class ProductActivityTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    /**
     * Searches depth first for a TextView whose text equals the given one. It then clicks the
     * nearest view on that TextView's parent chain, itself included, that has a click listener,
     * and returns what performClick returns. A matching text with no clickable ancestor is passed
     * over and the search goes on through later views; false means nothing was clicked.
     */
    static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) return v.performClick();
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * Each call hosts a new discover page and builds a new agency from the intent the tile sent,
     * after checking that this intent targets ProductActivity.
     */
    static AppCompatActivity agency() throws Exception {
        AppCompatActivity home = Tabs.host(FragmentFindsNew_.builder().build());
        Tabs.waitFor(home, "产品代理");
        click(home.getWindow().getDecorView(), "产品代理");
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ProductActivity.class, started).setup().get();
    }

    @Test
    public void theDiscoverPageShowsBannersRecommendationsAndLikelyProducts() throws Exception {
        AppCompatActivity agency = agency();
        android.support.v7.widget.RecyclerView likely = (android.support.v7.widget.RecyclerView) agency.findViewById(R.id.footer_recycler_view);
        // Waits until the recommendation row is shown and the likely products list holds exactly
        // two items.
        List<String> shown = Tabs.waitFor(agency, now -> now.contains("红酒推荐") && likely.getAdapter().getItemCount() == 2);
        assertTrue(shown.toString(), shown.contains("白酒推荐"));
        assertEquals(2, likely.getAdapter().getItemCount());
        assertTrue(backend.requests().toString(), backend.requests().contains("GET api.shopapp.example/api/product/producttopadv"));
        agency.findViewById(R.id.image3).performClick();
        Intent detail = shadowOf(agency).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first view with id image3 on the page opens the detail for product tid 103.
        assertEquals("103", ((com.example.lovec.vintners.entity.products.Product) detail.getSerializableExtra(ProductDetailActivity.PRODUCT_DATA)).getTid());

        // scrolled to its end, the types that recommend nothing show no pictures in the row views they reuse
        ListView list = (ListView) Screens.listRow(agency, "白酒推荐").getParent();
        java.util.Set<String> seen = new java.util.HashSet<>();
        // Scrolls by a third of the list's height at most 20 times and stops at the end; each step
        // runs the main looper so new rows are bound before they are checked.
        for (int i = 0; i < 20 && list.canScrollList(1); i++) {
            list.scrollListBy(list.getHeight() / 3);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            for (String type : new String[]{"啤酒推荐", "洋酒推荐", "预调酒推荐", "保健酒推荐"}) {
                if (Screens.find(list, type) == null) continue;
                seen.add(type);
                View row = Screens.listRow(agency, type);
                for (int id : new int[]{R.id.image1, R.id.image2, R.id.image3, R.id.image4, R.id.image5, R.id.image6, R.id.image7, R.id.image8}) {
                    ImageView image = row.findViewById(id);
                    // Each of the eight pictures in such a row must be empty and have no click
                    // listener, since performClick returns false only when none is set.
                    assertEquals(type, null, image.getDrawable());
                    assertFalse(type, image.performClick());
                }
            }
        }
        // Each of the four types must have been on screen at least once during the scroll.
        assertEquals(4, seen.size());
        list.setSelection(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Back at the top, the first type's eighth picture must still open its product, tid 108,
        // after its row views were reused further down.
        Screens.listRow(agency, "白酒推荐").findViewById(R.id.image8).performClick();
        assertEquals("108", ((Product) shadowOf(agency).getNextStartedActivity().getSerializableExtra(ProductDetailActivity.PRODUCT_DATA)).getTid());
    }

    @Test
    public void aTypesBrandsListAndTheBrandDrawerLoadsItsAgencyProducts() throws Exception {
        // The token is set first because this test favourites a product from the drawer.
        MyToken.getInstance().setMapToken(Collections.singletonMap("access_token", "tok-13800000001"));
        AppCompatActivity agency = agency();
        click(agency.getWindow().getDecorView(), "白酒");
        List<String> shown = Tabs.waitFor(agency, "泸州老窖");
        assertEquals("泸州老窖", shown.get(shown.indexOf("泸州老窖")));
        ListView brands = (ListView) agency.findViewById(R.id.lv);
        // The brand at index 3 is tapped and the agent-only filter is chosen. This must send page
        // 0 of type 1 and brand 1 with isagent set, and list one product besides any header and
        // footer rows.
        brands.performItemClick(brands.getChildAt(3), 3, 3);
        agency.findViewById(R.id.productdrawer_agent).performClick();
        ListView drawer = (ListView) agency.findViewById(R.id.detailList);
        Tabs.waitFor(agency, now -> drawer.getAdapter().getCount() == 1 + drawer.getHeaderViewsCount() + drawer.getFooterViewsCount());
        assertTrue(backend.requests().toString(), backend.requests().contains("GET api.shopapp.example/api/product/productbybrand?type=1&brandid=1&page=0&isagent=1"));

        // 泸州老窖 (全部) and 茅台 list their products; 泸州老窖特曲's star is kept
        brands.performItemClick(null, 1, 1);
        agency.findViewById(R.id.productdrawer_all).performClick();
        Tabs.waitFor(agency, now -> drawer.getAdapter().getCount() == 1 + drawer.getHeaderViewsCount() + drawer.getFooterViewsCount());
        star(agency, "泸州老窖特曲").performClick();
        Tabs.waitFor(agency, now -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Moving to another brand and back checks that the favourite survives a reload. The star
        // must still be the filled one and the count must read 1, while the other brand's product
        // still reads 0.
        brand(agency, 2);
        assertEquals("0", favcount(agency, "贵州茅台酒 53度 500ml"));
        brand(agency, 1);
        assertEquals(R.mipmap.collection_yellow, shown(star(agency, "泸州老窖特曲")));
        assertEquals("1", favcount(agency, "泸州老窖特曲"));

        // 红酒 lists its brand 张裕, whose drawer lists its wine, and its hot product
        click(agency.getWindow().getDecorView(), "红酒");
        Tabs.waitFor(agency, "张裕");
        android.support.v7.widget.RecyclerView hot = agency.findViewById(R.id.id_recyclerview_horizontal);
        Tabs.waitFor(agency, now -> hot.getAdapter().getItemCount() == 1);
        brand(agency, 1);
        assertEquals("1", favcount(agency, "张裕解百纳干红"));
    }

    /** Taps the brand at this place in the shown type's list; its drawer opens (which loads it) and lists one product. */
    private static void brand(AppCompatActivity agency, int position) throws Exception {
        ((ListView) agency.findViewById(R.id.lv)).performItemClick(null, position, position);
        com.zz.component.ScrollBottomLoadListView drawer = agency.findViewById(R.id.detailList);
        drawer.startRun();
        Tabs.waitFor(agency, now -> drawer.getAdapter().getCount() == 1 + drawer.getHeaderViewsCount() + drawer.getFooterViewsCount());
    }

    @Test
    @Config(qualifiers = "w400dp-h3000dp")
    public void theDiscoverPagesProductsOpenWithTheirNamesPricesAndParameters() throws Exception {
        AppCompatActivity agency = agency();
        Tabs.waitFor(agency, "泸州老窖特曲", "红酒推荐");
        // click returns true only if a listener took the tap, so this also proves the product name
        // can be clicked.
        assertTrue(click(agency.getWindow().getDecorView(), "泸州老窖特曲"));
        ProductDetailActivity liquor = Robolectric.buildActivity(ProductDetailActivity.class, shadowOf(agency).getNextStartedActivity()).setup().get();
        server.BackendRule.await(() -> ((TextView) liquor.findViewById(R.id.title_name)).getText().toString().equals("泸州老窖特曲"));
        assertEquals("¥ 198~258", ((TextView) liquor.findViewById(R.id.jiage)).getText().toString());
        // the detail's content is as wide as the screen, not as its title
        assertEquals(liquor.getWindow().getDecorView().getWidth(), liquor.findViewById(R.id.viewpager).getWidth());

        // the banner's second slide sends only its tid and type
        agency.findViewById(R.id.productSlider).findViewWithTag(1).performClick();
        openedDetailShows(agency, "张裕解百纳干红", "¥ 68~99", "蛇龙珠");

        Screens.listRow(agency, "红酒推荐").findViewById(R.id.image8).performClick();
        openedDetailShows(agency, "干露红魔鬼赤霞珠", "¥ 89~119", "智利");
    }

    /** Starts the product detail that the agency has just opened and waits until it shows every text. */
    private static void openedDetailShows(AppCompatActivity agency, String... texts) throws Exception {
        // Takes the agency's next started intent, so this must be called right after the click
        // that opened the detail.
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, shadowOf(agency).getNextStartedActivity()).setup().get();
        List<String> shown = Screens.waitFor(detail, texts);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList(texts)));
    }

    @Test
    public void favouritesAreListedAndOneIsCancelled() throws Exception {
        MyToken.getInstance().setMapToken(Collections.singletonMap("access_token", "tok-13800000001"));
        AppCompatActivity agency = agency();
        // The collection tab loads the signed-in user's favourites into the list view.
        agency.findViewById(R.id.product_tab_collection).performClick();
        List<String> shown = Tabs.waitFor(agency, "五粮液 52度 500ml", "¥ 68 ~ 99", "烟台张裕葡萄酿酒股份有限公司");
        assertTrue(shown.toString(), shown.contains("¥ 88 ~ 128"));

        ListView list = (ListView) agency.findViewById(R.id.list);
        ((ViewGroup) list.getChildAt(0)).getChildAt(1).performClick();
        Tabs.waitFor(agency, shownNow -> !shownNow.contains("五粮液 52度 500ml"));
        assertTrue(backend.requests().toString(), backend.requests().contains("POST api.shop.example/api/product/productfavcancel?id=fav-1"));
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());
    }

    /** A product agency opened anew, with the 五粮液 brand's drawer showing all its products. */
    private static AppCompatActivity drawer() throws Exception {
        AppCompatActivity agency = agency();
        click(agency.getWindow().getDecorView(), "白酒");
        Tabs.waitFor(agency, "泸州老窖");
        ListView brands = (ListView) agency.findViewById(R.id.lv);
        brands.performItemClick(brands.getChildAt(3), 3, 3);
        ListView drawer = (ListView) agency.findViewById(R.id.detailList);
        // Header and footer counts are read once, before any load, so both waits compare against
        // the same base: one product for the agent filter and two for all.
        int around = drawer.getHeaderViewsCount() + drawer.getFooterViewsCount();
        agency.findViewById(R.id.productdrawer_agent).performClick();
        Tabs.waitFor(agency, now -> drawer.getAdapter().getCount() == 1 + around);
        agency.findViewById(R.id.productdrawer_all).performClick();
        Tabs.waitFor(agency, now -> drawer.getAdapter().getCount() == 2 + around);
        return agency;
    }

    /** The favourite button of the drawer's row that names the product. */
    private static ImageView star(AppCompatActivity agency, String product) {
        return row(agency, product).findViewById(R.id.collect);
    }

    /**
     * Scans only the drawer's attached rows; rows without a name view are skipped by the null
     * check, and a miss fails the test.
     */
    private static View row(AppCompatActivity agency, String product) {
        ListView drawer = (ListView) agency.findViewById(R.id.detailList);
        for (int i = 0; i < drawer.getChildCount(); i++) {
            TextView name = drawer.getChildAt(i).findViewById(R.id.name);
            if (name != null && product.contentEquals(name.getText())) return drawer.getChildAt(i);
        }
        throw new AssertionError(product + " is not in the drawer");
    }

    private static String favcount(AppCompatActivity agency, String product) {
        return ((TextView) row(agency, product).findViewById(R.id.favcount)).getText().toString();
    }

    /**
     * Gives the resource id the star's drawable was created from, so filled and grey stars can be
     * told apart.
     */
    private static int shown(ImageView star) {
        return shadowOf(star.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aProductFavouritedInTheBrandDrawerIsListedUntilCancelled() throws Exception {
        MyToken.getInstance().setMapToken(Collections.singletonMap("access_token", "tok-13800000001"));
        AppCompatActivity agency = drawer();
        // This product's star is already filled before any click in this test.
        assertEquals(R.mipmap.collection_yellow, shown(star(agency, "五粮液 52度 500ml")));
        star(agency, "五粮液 1618").performClick();
        Tabs.waitFor(agency, now -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // A fresh drawer must show the new favourite as filled with a count of 1, so the state
        // outlived the screen it was set in.
        AppCompatActivity favourited = drawer();
        assertEquals(R.mipmap.collection_yellow, shown(star(favourited, "五粮液 1618")));
        assertEquals("1", favcount(favourited, "五粮液 1618"));

        AppCompatActivity again = agency();
        again.findViewById(R.id.product_tab_collection).performClick();
        Tabs.waitFor(again, "张裕解百纳干红");
        ListView list = (ListView) again.findViewById(R.id.list);
        // Selecting position 2 scrolls the third favourite into view, since only attached rows
        // hold text.
        list.setSelection(2);
        List<String> shown = Tabs.waitFor(again, "五粮液 1618", "¥ 699 ~ 899");
        assertTrue(shown.toString(), shown.contains("五粮液 1618") && shown.contains("¥ 699 ~ 899"));
        assertEquals("http://storage.example/product/wly1618.png", ((Product) list.getAdapter().getItem(2)).getProduct_pic1());
        ((ViewGroup) list.getChildAt(2 - list.getFirstVisiblePosition())).getChildAt(1).performClick();
        Tabs.waitFor(again, now -> !now.contains("五粮液 1618"));
        assertTrue(backend.requests().toString(), backend.requests().contains("POST api.shop.example/api/product/productfavcancel?id=5001"));

        AppCompatActivity reopened = agency();
        reopened.findViewById(R.id.product_tab_collection).performClick();
        Tabs.waitFor(reopened, "张裕解百纳干红");
        // After the cancel, two favourites remain in the reopened list.
        assertEquals(2, ((ListView) reopened.findViewById(R.id.list)).getAdapter().getCount());

        AppCompatActivity cancelled = drawer();
        // The cancelled star is the grey drawable resource and its count is back to 0, while the
        // other product's count of 3 is untouched.
        assertEquals(R.drawable.collection_gray, shown(star(cancelled, "五粮液 1618")));
        assertEquals("0", favcount(cancelled, "五粮液 1618"));
        assertEquals("3", favcount(cancelled, "五粮液 52度 500ml"));
    }

    @Test
    public void theMinePagesFeedbackRowOpensFeedback() throws Exception {
        AppCompatActivity agency = agency();
        agency.findViewById(R.id.product_tab_mine).performClick();
        // The main looper is run so the mine page is in place before its feedback row is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        agency.findViewById(R.id.activitypersonalcenter_feedback).performClick();
        assertEquals(com.example.lovec.vintners.ui.ActivityFeedback_.class.getName(), shadowOf(agency).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedOutFavouritesAskForSignIn() throws Exception {
        // No token is set here, so the favourites tab must stop at the sign-in toast without
        // asking for favourites.
        AppCompatActivity agency = agency();
        agency.findViewById(R.id.product_tab_collection).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("请先登陆后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.requests().toString(), backend.requests().toString().contains("productbyfav"));
    }
}
