/*
 * Checks the order of the inquiry form's validation. On an empty form the release click toasts the
 * product prompt. Once a product name is set, the next click toasts the quantity prompt instead,
 * so the product check runs first.
 */
package com.example.lovec.vintners.ui.quotation_system;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.example.lovec.vintners.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My inquiry: the form asks for a product, then for the quantity. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMyInquiryTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Test
    public void asksForAProductThenAQuantity() {
        ActivityMyInquiry_ form = Robolectric.buildActivity(ActivityMyInquiry_.class).setup().get();
        form.findViewById(R.id.myinquiryProductRelease).performClick();
        assertEquals("请选择产品", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.myinquiryProductName)).setText("张裕解百纳干红 750ml");
        // Only the name is filled and the quantity stays empty, so the second check fires.
        form.findViewById(R.id.myinquiryProductRelease).performClick();
        assertEquals("请输入产品起购数量", ShadowToast.getTextOfLatestToast());
    }
}
