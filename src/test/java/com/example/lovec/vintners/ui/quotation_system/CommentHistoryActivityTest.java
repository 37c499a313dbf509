/*
 * Checks the ratings list and its detail screen. The list loads with product and shop names.
 * Clicking a rating opens details built from the intent the history screen started. Each rating
 * shows two prices, and the worked figures below relate them by a unit count.
 */
package com.example.lovec.vintners.ui.quotation_system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.myinterface.Token_;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user's ratings: the list, and one rating's details with its grade, tags and box or bottle prices. */
@RunWith(RobolectricTestRunner.class)
public class CommentHistoryActivityTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    private static String text(CommentDetailsActivity_ a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void listsRatingsAndOpensOne() throws Exception {
        new Token_(RuntimeEnvironment.getApplication()).edit().accessToken().put("tok-13800000001").apply();
        CommentHistoryActivity_ history = Robolectric.buildActivity(CommentHistoryActivity_.class).setup().get();
        AddressActivityTest.waitUntil(() -> AddressActivityTest.texts(history).contains("长城干红 750ml"));
        assertTrue(AddressActivityTest.texts(history).contains("烟台名酒行"));

        // The click helper's result is asserted true before the started intent is read.
        assertTrue(ProductSearchActivityTest.click(history.getWindow().getDecorView(), "张裕解百纳干红 750ml"));
        Intent open = shadowOf(history).getNextStartedActivity();
        CommentDetailsActivity_ box = Robolectric.buildActivity(CommentDetailsActivity_.class, open).setup().get();
        assertEquals("很好", text(box, R.id.comment_details_grade));
        assertEquals("250.0", text(box, R.id.comment_details_lprice));
        // The two prices differ by a factor of twelve: 250 × 12 = 3000.
        assertEquals("3000.0", text(box, R.id.comment_details_mprice));
        assertTrue(AddressActivityTest.texts(box).contains("物美价廉"));

        // The same history screen is clicked again, and the intent from this second click is read
        // next.
        assertTrue(ProductSearchActivityTest.click(history.getWindow().getDecorView(), "长城干红 750ml"));
        CommentDetailsActivity_ bottle = Robolectric.buildActivity(CommentDetailsActivity_.class, shadowOf(history).getNextStartedActivity()).setup().get();
        assertEquals("糟糕", text(bottle, R.id.comment_details_grade));
        assertEquals("99.0", text(bottle, R.id.comment_details_lprice));
        // Here the factor is six: 99 × 6 = 594.
        assertEquals("594.0", text(bottle, R.id.comment_details_mprice));
    }
}
