/*
 * Drives the rating screen a caller sees after phoning a merchant, under Robolectric, with
 * BackendRule answering and logging HTTP requests. A stored access token and the CALL_PHONE grant
 * come first, so that opening the screen with a QuteWine extra places a tel: call to that quote's
 * phone number. The test then checks three things in order: submitting with no score is refused
 * with a toast, tapping a score fills the grade label and offers tags, and submitting with a tag
 * posts the comment and finishes the screen.
 */
package com.example.lovec.vintners.ui.quotation_system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.quotation_system.QuteWine;
import com.example.lovec.vintners.myinterface.Token_;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Rating a merchant after calling: a score is required, tags follow the score, the rating is sent. */
@RunWith(RobolectricTestRunner.class)
public class CommentMerchantActivityTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Test
    public void ratesTheMerchant() throws Exception {
        new Token_(RuntimeEnvironment.getApplication()).edit().accessToken().put("tok-13800000001").apply();
        // Granted before the activity is built, because the very first started activity is
        // expected to be the tel: call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        QuteWine quote = new Gson().fromJson("{\"uid\": 9001, \"pid\": 7, \"title\": \"张裕解百纳干红 750ml\", \"price\": 268.0, \"number\": 12,"
                + " \"shop_name\": \"烟台名酒行\", \"shop_id\": 501, \"phone\": \"13900000501\"}", QuteWine.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentMerchantActivity_.class).putExtra("quteWine", quote);
        CommentMerchantActivity_ rate = Robolectric.buildActivity(CommentMerchantActivity_.class, intent).setup().get();
        assertEquals("tel:13900000501", shadowOf(rate).getNextStartedActivity().getDataString());
        assertEquals("烟台名酒行", ((TextView) rate.findViewById(R.id.comment_merchant_shopName)).getText().toString());

        rate.findViewById(R.id.commnet_merchant_submit).performClick();
        assertEquals("您还未给此次评价打分", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) rate.findViewById(R.id.comment_merchant_score)).getChildAt(3).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("满意", ((TextView) rate.findViewById(R.id.comment_merchant_grade)).getText().toString());
        assertTrue(AddressActivityTest.texts(rate).contains("物美价廉"));
        // Uses the text-driven click helper because the tag views have no fixed ids.
        assertTrue(ProductSearchActivityTest.click(rate.getWindow().getDecorView(), "物美价廉"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        rate.findViewById(R.id.commnet_merchant_submit).performClick();
        // Waits for the screen to finish before checking the success toast and the logged POST,
        // since the submit answers asynchronously.
        AddressActivityTest.waitUntil(rate::isFinishing);
        assertEquals("提交评价成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests().contains("POST offer.vintner.example/api/sd/comment"));
    }
}
