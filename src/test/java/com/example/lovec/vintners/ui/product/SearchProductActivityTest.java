/*
 * Drives the product search screen against the test backend: a keyword is typed and sent with the
 * keyboard's search action, and the shown product names are read with `Screens.waitFor`. The main
 * test checks that results match the keyword and that a failed next page is asked for again with
 * the same page number. It also checks the grid layout below the refresh header, that a tapped
 * cell opens that product, that pulling down repeats the search, and that a new keyword replaces
 * the old results. The second test checks that a refused search shows the failure toast.
 */
package com.example.lovec.vintners.ui.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.products.Product;
import com.example.lovec.vintners.ui.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Product search: a keyword lists the matching products; a tapped one opens. */
@RunWith(RobolectricTestRunner.class)
public class SearchProductActivityTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    /**
     * The search is started by the editor's search action and not by the text change, so both
     * steps are needed.
     */
    private static void search(SearchProductActivity search, String keyword) {
        EditText box = (EditText) search.findViewById(R.id.searchEditText);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void aKeywordListsTheMatchingProductsAndATapOpensThatOne() throws Exception {
        SearchProductActivity search = Robolectric.buildActivity(SearchProductActivity.class).setup().get();
        RecyclerView results = (RecyclerView) search.findViewById(R.id.recycler_view);
        search(search, "泸州");
        // Returns the product names on screen once the given one appears, so the check can also
        // prove another product is absent.
        List<String> shown = Screens.waitFor(search, "泸州老窖特曲");
        assertTrue(shown.toString(), shown.contains("泸州老窖特曲") && !shown.contains("五粮液 52度 500ml"));
        // a next page that fails is asked for again, not skipped
        server.BackendRule.plainHttpReachesNothing(true);
        search.onLoadMore();
        server.BackendRule.await(() -> "加载产品失败,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        server.BackendRule.plainHttpReachesNothing(false);
        search.onLoadMore();
        List<String> log = backend.requests();
        // After the retry, `page=1` is sent again and `page=2` never is, which is how a failed
        // page is shown to be asked for again rather than skipped.
        server.BackendRule.await(() -> log.stream().anyMatch(r -> r.contains("&page=1")));
        assertTrue(log.toString(), log.stream().noneMatch(r -> r.contains("&page=2")));
        search(search, "1618");
        shown = Screens.waitFor(search, "五粮液 1618");
        assertTrue(shown.toString(), shown.contains("五粮液 1618") && Collections.disjoint(shown, Arrays.asList("泸州老窖特曲", "五粮液 52度 500ml")));
        // the grid's first cell holds the first product: the refresh header above takes a whole row
        assertEquals(0, results.findViewHolderForAdapterPosition(1).itemView.getLeft());
        results.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        // The tapped product travels to the detail screen as the `PRODUCT_DATA` extra; 104 is the
        // product matching 1618.
        assertEquals("104", ((Product) detail.getSerializableExtra(ProductDetailActivity.PRODUCT_DATA)).getTid());
        // pulled down, the same search is asked for again
        long asked = log.stream().filter(r -> r.contains("keyword=1618&page=0")).count();
        int[] shownAgain = {0};
        // Counts adapter changes so the test knows when the refreshed answer has reached the list.
        results.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                shownAgain[0]++;
            }
        });
        ((com.jcodecraeer.xrecyclerview.XRecyclerView) results).setRefreshing(true);
        // its answer has come before the next search is sent
        server.BackendRule.await(() -> shownAgain[0] > 0);
        assertEquals(asked + 1, log.stream().filter(r -> r.contains("keyword=1618&page=0")).count());
        search(search, "啤酒");
        // The old results are gone only once the new answer arrives, so this waits for that before
        // checking that no earlier product remains.
        Screens.waitUntil(() -> Screens.find(search.getWindow().getDecorView(), "五粮液 1618") == null);
        assertTrue(Collections.disjoint(Screens.waitFor(search), Arrays.asList("五粮液 1618", "泸州老窖特曲", "五粮液 52度 500ml")));
    }

    @Test
    public void aRefusedSearchSaysSo() throws Exception {
        SearchProductActivity search = Robolectric.buildActivity(SearchProductActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.searchEditText)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        server.BackendRule.await(() -> "加载产品失败,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
