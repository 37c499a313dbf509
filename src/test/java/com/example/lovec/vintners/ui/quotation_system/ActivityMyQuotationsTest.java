/*
 * Exercises the quote form from start to finish. The first test picks a wine from the
 * followed-products list and enters a price, which is checked against the product's range when the
 * field loses focus. It then fills the box count, gets an address back from the address book as an
 * activity result, publishes, and finds the new quote in the search-price fragment's records. The
 * second test sends an existing record unchanged, then shows that an in-range price recomputes the
 * total from the bottles per box.
 */
package com.example.lovec.vintners.ui.quotation_system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.base_library.token.MyToken;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.quotation_system.Wine;
import com.example.lovec.vintners.frament.Tabs;
import com.example.lovec.vintners.frament.quotation_system.FragmentSearchPrice_;
import com.example.lovec.vintners.json.offer.SdQuRecord;
import com.example.lovec.vintners.myinterface.Token_;
import com.google.gson.Gson;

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

/** Publishing a quote on a followed product: price kept within the product's range, total from the box size, address from the book. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMyQuotationsTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Test
    public void publishesAQuote() throws Exception {
        new Token_(RuntimeEnvironment.getApplication()).edit().accessToken().put("tok-13800000001").apply();
        MyToken.getInstance().setMapToken(new HashMap<>(Collections.singletonMap("access_token", "tok-13800000001")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMyQuotations_.class).putExtra("title", "添加报价");
        ActivityMyQuotations_ form = Robolectric.buildActivity(ActivityMyQuotations_.class, intent).setup().get();
        ListView wines = form.findViewById(R.id.wineLv);
        // The followed products load in the background, so the test waits for both before touching
        // the list.
        AddressActivityTest.waitUntil(() -> wines.getAdapter().getCount() == 2);
        form.findViewById(R.id.myquotationsProductRelease).performClick();
        assertEquals("请选择产品", ShadowToast.getTextOfLatestToast());

        // The list order is not assumed: the index of the wine whose name has the wanted prefix is
        // used as both position and id.
        int i = ((Wine) wines.getAdapter().getItem(0)).getName().startsWith("张裕") ? 0 : 1;
        wines.performItemClick(null, i, i);
        assertEquals("(1*6.0)", ((TextView) form.findViewById(R.id.myquotationsAnxiang_specifications)).getText().toString());
        EditText unit = form.findViewById(R.id.myquotationsProductUnitPrice);
        unit.setText("350");
        // onFocusChange is called directly because setText does not move focus, and the price
        // check and total run when focus is lost.
        form.onFocusChange(unit, false);
        // 350 lies outside the product's price range, so the field is emptied instead of kept.
        assertEquals("", unit.getText().toString());
        unit.setText("260");
        form.onFocusChange(unit, false);
        // The total is the unit price times the bottles per box shown in the specification: 260 ×
        // 6 = 1560.0.
        assertEquals("1560.0", ((TextView) form.findViewById(R.id.myquotationsProductTotal)).getText().toString());
        ((EditText) form.findViewById(R.id.myquotationsProductBoxNumber)).setText("10");
        form.findViewById(R.id.myquotationsProductRelease).performClick();
        // With product, price and box count set, the address is the next missing field.
        assertEquals("请输选择地址", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.myquotationsProductAddress).performClick();
        // The address button starts the book for a result. Its intent is kept so the answer can be
        // routed back to the form.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        AddressActivity_ book = Robolectric.buildActivity(AddressActivity_.class, pick).setup().get();
        AddressActivityTest.waitUntil(() -> AddressActivityTest.texts(book).contains("山东省烟台市芝罘区南大街 88 号"));
        assertTrue(ProductSearchActivityTest.click(book.getWindow().getDecorView(), "王强"));
        assertTrue(book.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(book).getResultCode());
        // The book and the form are built separately, so the book's result is fed to the form by
        // hand under the same request intent.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(book).getResultIntent());
        assertEquals("山东省 烟台市 芝罘区 南大街 88 号", ((TextView) form.findViewById(R.id.myquotationsProductAddress)).getText().toString());

        form.findViewById(R.id.myquotationsProductRelease).performClick();
        AddressActivityTest.waitUntil(form::isFinishing);
        assertEquals("发布成功。", ShadowToast.getTextOfLatestToast());
        // The form hands its caller an intent carrying an extra named true.
        assertTrue(shadowOf(form).getResultIntent().hasExtra("true"));
        assertTrue(backend.requests().contains("POST offer.vintner.example/api/sd/quotation"));
        // Hosting the records fragment shows the published quote is read back, listed as the name,
        // two spaces and the price.
        AppCompatActivity records = Tabs.host(FragmentSearchPrice_.builder().build());
        List<String> shown = Tabs.waitFor(records, "张裕解百纳干红 750ml  ￥260.0");
        assertTrue(shown.toString(), shown.contains("张裕解百纳干红 750ml  ￥260.0"));
    }

    @Test
    public void updatesAQuoteWithinItsProductsRange() throws Exception {
        new Token_(RuntimeEnvironment.getApplication()).edit().accessToken().put("tok-13800000001").apply();
        MyToken.getInstance().setMapToken(new HashMap<>(Collections.singletonMap("access_token", "tok-13800000001")));
        // The record's product allows prices from 200 to 300 with 6 bottles per box, and its
        // stored price of 260 is already in range.
        SdQuRecord record = new Gson().fromJson("{\"id\": 31, \"pid\": 7, \"price\": 260.0, \"tips\": \"10箱\", \"addressId\": 1,"
                + " \"address\": {\"province\": \"山东省\", \"city\": \"烟台市\", \"district\": \"芝罘区\"},"
                + " \"product\": {\"id\": 7, \"productName\": \"张裕解百纳干红 750ml\", \"number\": 6, \"recordCount\": 2, \"minprice\": 200, \"maxprice\": 300}}", SdQuRecord.class);
        ActivityMyQuotations_ form = Robolectric.buildActivity(ActivityMyQuotations_.class,
                ActivityMyQuotations_.intent(RuntimeEnvironment.getApplication()).title("更新报价").record(record).get()).setup().get();
        // Sending the unchanged record finishes the form with the success toast.
        form.findViewById(R.id.myquotationsProductRelease).performClick();
        AddressActivityTest.waitUntil(form::isFinishing);
        assertEquals("发布成功。", ShadowToast.getTextOfLatestToast());

        form = Robolectric.buildActivity(ActivityMyQuotations_.class,
                ActivityMyQuotations_.intent(RuntimeEnvironment.getApplication()).title("更新报价").record(record).get()).setup().get();
        EditText unit = form.findViewById(R.id.myquotationsProductUnitPrice);
        unit.setText("270");
        form.onFocusChange(unit, false);
        // 270 is inside 200–300, so it is kept and the total becomes 270 × 6 = 1620.0.
        assertEquals("1620.0", ((TextView) form.findViewById(R.id.myquotationsProductTotal)).getText().toString());
    }
}
