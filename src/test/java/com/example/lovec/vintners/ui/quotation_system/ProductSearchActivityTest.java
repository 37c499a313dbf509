/*
 * Drives ProductSearchActivity_ in two modes chosen by the boolean "ft" extra: with true the
 * keyword finds quotes, and with false it finds inquiries. search() types the keyword and fires
 * the editor action the box is configured for. click() taps a view by its exact text and is reused
 * by the other screen tests. The tests cover keyword results, price sorting and paging after a
 * failed page, an empty result clearing the list, and answering an inquiry through a dialog into
 * ActivityAddQuotePrice_, whose validation toasts must come before any POST.
 */
package com.example.lovec.vintners.ui.quotation_system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.myinterface.Token_;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Search the price square by keyword near the user, sort the quotes, and answer an inquiry with a quote. */
@RunWith(RobolectricTestRunner.class)
public class ProductSearchActivityTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Before
    public void located() {
        new Token_(RuntimeEnvironment.getApplication()).edit().accessToken().put("tok-13800000001").apply();
        BDLocation fix = new BDLocation();
        fix.setCity("烟台市");
        fix.setLatitude(37.54);
        fix.setLongitude(121.39);
        // The token and the fix are set before each test; the screen itself is built only inside
        // search().
        LocationClient.setLocation(fix);
    }

    private static ProductSearchActivity_ search(boolean quotes, String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductSearchActivity_.class).putExtra("ft", quotes);
        ProductSearchActivity_ screen = Robolectric.buildActivity(ProductSearchActivity_.class, intent).setup().get();
        // Idles once so the work posted during setup runs before the keyword is typed.
        shadowOf(Looper.getMainLooper()).idle();
        EditText box = screen.findViewById(R.id.product_search_content);
        box.setText(keyword);
        // Masking the IME options leaves only the action id, so the box gets the same action its
        // keyboard key would send.
        box.onEditorAction(box.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        return screen;
    }

    /**
     * Depth-first search from view: the first TextView whose text exactly equals text has its
     * nearest self-or-ancestor with a click listener clicked. Returns performClick's result, or
     * false when nothing matches.
     */
    static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // Climbs while the parent is a View; the non-View root above the decor view ends the
            // loop.
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) return v.performClick();
            }
        }
        // If a match has no ancestor with a click listener, the search goes on into children and
        // later siblings.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void findsQuotesByKeywordAndSortsThem() throws Exception {
        ProductSearchActivity_ screen = search(true, "张裕");
        AddressActivityTest.waitUntil(() -> AddressActivityTest.texts(screen).contains("张裕解百纳干红 750ml"));
        List<String> shown = AddressActivityTest.texts(screen);
        assertTrue(shown.toString(), shown.contains("¥268") && !shown.contains("长城干红 750ml"));
        screen.findViewById(R.id.product_search_priceOrder).performClick();
        AddressActivityTest.waitUntil(() -> AddressActivityTest.requested(backend, "sortby=price:1"));
        shadowOf(Looper.getMainLooper()).idle();
        shown = AddressActivityTest.texts(screen);
        assertTrue(shown.toString(), shown.indexOf("¥255") >= 0 && shown.indexOf("¥255") < shown.indexOf("¥268"));
        // The q value appears in the log doubly percent-encoded, so it is matched in that encoded
        // form.
        assertTrue(backend.requests().toString(), AddressActivityTest.requested(backend, "q=%2527%25E5%25BC%25A0%25E8%25A3%2595%2527&sortby=price:1"));

        // a next page that fails is asked for again, not skipped
        server.BackendRule.plainHttpReachesNothing(true);
        // With plain HTTP failing, this call's request for the next page fails; settle waits for
        // it to end.
        screen.onLoadMore();
        server.BackendRule.settle();
        server.BackendRule.plainHttpReachesNothing(false);
        // The retry must ask for page_index=1 again. A page_index=2 request would mean the failed
        // page had been counted as loaded.
        screen.onLoadMore();
        server.BackendRule.settle();
        assertTrue(backend.requests().toString(), AddressActivityTest.requested(backend, "sortby=price:1&page_index=1%26"));
        assertFalse(backend.requests().toString(), AddressActivityTest.requested(backend, "page_index=2%26"));
    }

    @Test
    public void searchWithoutMatchesClearsTheList() throws Exception {
        ProductSearchActivity_ screen = search(true, "张裕");
        AddressActivityTest.waitUntil(() -> AddressActivityTest.texts(screen).contains("张裕解百纳干红 750ml"));
        EditText box = screen.findViewById(R.id.product_search_content);
        box.setText("茅台");
        box.onEditorAction(box.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        // 茅台 matches nothing, and the earlier result must disappear rather than stay on screen.
        AddressActivityTest.waitUntil(() -> !AddressActivityTest.texts(screen).contains("张裕解百纳干红 750ml"));
        assertFalse(AddressActivityTest.texts(screen).toString(), AddressActivityTest.texts(screen).contains("张裕解百纳干红 750ml"));
    }

    @Test
    public void answersAnInquiryWithAQuote() throws Exception {
        ProductSearchActivity_ screen = search(false, "张裕");
        AddressActivityTest.waitUntil(() -> AddressActivityTest.texts(screen).contains("济南酒店"));
        assertTrue(click(screen.getWindow().getDecorView(), "济南酒店"));
        // The inquiry row opens a dialog whose 去报价 button starts ActivityAddQuotePrice_ for that
        // product.
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去报价"));
        Intent quote = shadowOf(screen).getNextStartedActivity();
        ActivityAddQuotePrice_ form = Robolectric.buildActivity(ActivityAddQuotePrice_.class, quote).setup().get();
        assertEquals("张裕解百纳干红 750ml", ((TextView) form.findViewById(R.id.add_quote_title)).getText().toString());
        form.findViewById(R.id.add_quote_submit).performClick();
        assertEquals("请输入报价", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.add_quote_price)).setText(".");
        ((EditText) form.findViewById(R.id.add_quote_number)).setText("50");
        form.findViewById(R.id.add_quote_submit).performClick();
        assertEquals("请输入正确的数字", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.requests().contains("POST offer.vintner.example/api/sd/quote"));
        ((EditText) form.findViewById(R.id.add_quote_price)).setText("249");
        ((EditText) form.findViewById(R.id.add_quote_number)).setText("50");
        form.findViewById(R.id.add_quote_submit).performClick();
        // With price 249 and quantity 50, the form finishes after the POST answers, then the
        // success toast is checked.
        AddressActivityTest.waitUntil(form::isFinishing);
        assertEquals("报价成功", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests().contains("POST offer.vintner.example/api/sd/quote"));
    }
}
