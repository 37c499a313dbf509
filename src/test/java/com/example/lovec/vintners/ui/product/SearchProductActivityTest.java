package com.example.lovec.vintners.ui.product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.products.Product;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Product search: a keyword lists the matching products; a tapped one opens. */
@RunWith(RobolectricTestRunner.class)
public class SearchProductActivityTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Test
    public void aKeywordListsTheMatchingProductsAndATapOpensThatOne() throws Exception {
        SearchProductActivity search = Robolectric.buildActivity(SearchProductActivity.class).setup().get();
        EditText keyword = (EditText) search.findViewById(R.id.searchEditText);
        keyword.setText("五粮液");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = (RecyclerView) search.findViewById(R.id.recycler_view);
        server.BackendRule.await(() -> results.findViewHolderForAdapterPosition(2) != null);
        for (int row = 1; row <= 2; row++) {
            results.findViewHolderForAdapterPosition(row).itemView.performClick();
            Intent detail = shadowOf(search).getNextStartedActivity();
            assertEquals(row == 1 ? "101" : "104", ((Product) detail.getSerializableExtra(ProductDetailActivity.PRODUCT_DATA)).getTid());
        }
    }

    @Test
    public void aRefusedSearchSaysSo() throws Exception {
        SearchProductActivity search = Robolectric.buildActivity(SearchProductActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.searchEditText)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        server.BackendRule.await(() -> "加载产品失败,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
