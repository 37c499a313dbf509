/*
 * Drives the product detail screen under Robolectric against the test backend from
 * `server.BackendRule`, using `BackendRule.await` to wait for screen changes. `detail()` signs in,
 * builds the screen from a `Product` that holds only a tid and type, and returns it once the
 * product's name is shown. The first test toggles the favourite from several screens of the same
 * product, some opened before the change. It checks each step against a freshly opened screen and
 * against the agency's 我的收藏 list read by `favourites()`. The second test follows the agent button
 * into `ProductAgentActivity` and checks that the application is refused, then filled in, sent and
 * stored.
 */
package com.example.lovec.vintners.ui.product;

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
import com.example.base_library.userInfo.UserInformation;
import com.example.base_library.userInfo.user.UserInformationContent;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.products.Product;
import com.example.lovec.vintners.frament.Tabs;
import com.example.lovec.vintners.ui.personalresume.SelectCityActivity;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A product's detail page: its data, favouriting it, and applying as its agent. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {
    /**
     * Backend for these tests; its `requests()` log is read to check which calls each click sent.
     */
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    /**
     * Reads the text of a view found by id; it fails with a cast or null error if the id is not a
     * `TextView` on that screen.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The detail of product tid (of type 1), opened anew, once its name shows. */
    private static ProductDetailActivity detail(String tid, String name) throws Exception {
        // The token must be set before the screen is built; the last step of the first test clears
        // it and the favourite click then asks the user to sign in instead.
        MyToken.getInstance().setMapToken(Collections.singletonMap("access_token", "tok-13800000001"));
        UserInformation.getInstance().setUserInformationContent(new UserInformationContent());
        // The extra `Product` is parsed from JSON holding only `tid` and `type`, so every other
        // field shown must come from the screen's own load, which is why the helper waits on the
        // title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
                .putExtra(ProductDetailActivity.PRODUCT_DATA, new Gson().fromJson("{\"tid\": \"" + tid + "\", \"type\": \"1\"}", Product.class))
                .putExtra(ProductDetailActivity.CURRENT_TYPE_DATA, "1");
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        // The title changes to the product name only after that load has answered, so later reads
        // of price and favourite state see loaded data.
        server.BackendRule.await(() -> text(detail, R.id.title_name).equals(name));
        return detail;
    }

    @Test
    public void theProductIsShownAndFavouritedOnceUntilCancelled() throws Exception {
        // Two screens of the same product: `openedBefore` keeps showing the state from before the
        // favourite, so later clicks on it act on a stale label.
        ProductDetailActivity detail = detail("104", "五粮液 1618"), openedBefore = detail("104", "五粮液 1618");
        assertEquals("¥ 699~899", text(detail, R.id.jiage));
        assertEquals("收藏", text(detail, R.id.fenxiang_txt));
        // Plain HTTP is cut off around the click, and the favourite must still succeed.
        server.BackendRule.plainHttpReachesNothing(true);
        detail.findViewById(R.id.detailedproduct_fenxiang).performClick();
        server.BackendRule.await(() -> text(detail, R.id.fenxiang_txt).equals("取消收藏"));
        server.BackendRule.plainHttpReachesNothing(false);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests().toString(), backend.requests().contains("POST api.shop.example/api/product/productfav?tid=104&fid=12&type=1"));
        // A screen opened after the change reads the favourite state back from the backend, not
        // from the earlier screen.
        assertEquals("取消收藏", text(detail("104", "五粮液 1618"), R.id.fenxiang_txt));
        // The stale screen still shows 收藏, so this is a second favourite of 104; the list then
        // holds three entries with 104 only once, at the end, so the repeat does not add a
        // duplicate.
        openedBefore.findViewById(R.id.detailedproduct_fenxiang).performClick();
        server.BackendRule.await(() -> text(openedBefore, R.id.fenxiang_txt).equals("取消收藏"));
        assertEquals(3, favourites().size());
        assertEquals("104", favourites().get(2).getTid());

        // Product 101 is already a favourite when the test starts, so it opens with 取消收藏.
        ProductDetailActivity kept = detail("101", "五粮液 52度 500ml");
        assertEquals("取消收藏", text(kept, R.id.fenxiang_txt));
        server.BackendRule.plainHttpReachesNothing(true);
        kept.findViewById(R.id.detailedproduct_fenxiang).performClick();
        server.BackendRule.await(() -> text(kept, R.id.fenxiang_txt).equals("收藏"));
        server.BackendRule.plainHttpReachesNothing(false);
        assertEquals("收藏", text(detail("101", "五粮液 52度 500ml"), R.id.fenxiang_txt));
        // Removing 101 leaves two entries with 104 still last, so 101 was one of the two entries
        // present before 104 was added.
        assertEquals(2, favourites().size());
        assertEquals("104", favourites().get(1).getTid());

        // `openedBefore` now shows 取消收藏 from its own earlier click, so this click removes 104 and
        // leaves a single entry.
        openedBefore.findViewById(R.id.detailedproduct_fenxiang).performClick();
        server.BackendRule.await(() -> text(openedBefore, R.id.fenxiang_txt).equals("收藏"));
        assertEquals(1, favourites().size());

        // With no token the click only shows the sign-in prompt; no favourite state is checked
        // afterwards.
        MyToken.getInstance().setMapToken(null);
        openedBefore.findViewById(R.id.detailedproduct_fenxiang).performClick();
        assertEquals("请先登录后再试", ShadowToast.getTextOfLatestToast());
    }

    /** What the product agency's 我的收藏 lists, opened anew. */
    private static List<Product> favourites() throws Exception {
        // Each call opens a new agency screen, so the list is loaded anew rather than reused from
        // a previous call.
        AppCompatActivity agency = ProductActivityTest.agency();
        agency.findViewById(R.id.product_tab_collection).performClick();
        // 张裕解百纳干红 is expected in the list in every state this test reaches, so seeing it means the
        // collection tab has loaded.
        Tabs.waitFor(agency, "张裕解百纳干红");
        ListView list = (ListView) agency.findViewById(R.id.list);
        List<Product> out = new ArrayList<>();
        // Every adapter item is taken to be a `Product`; another item type would fail the cast.
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add((Product) list.getAdapter().getItem(i));
        return out;
    }

    @Test
    public void anAgentApplicationNeedsAContactAndIsSent() throws Exception {
        ProductDetailActivity detail = detail("101", "五粮液 52度 500ml");
        detail.findViewById(R.id.detailedproduct_Agent).performClick();
        // The agent button starts `ProductAgentActivity`; its intent is then used to build that
        // screen, since Robolectric does not launch it.
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(ProductAgentActivity.class.getName(), started.getComponent().getClassName());
        ProductAgentActivity agent = Robolectric.buildActivity(ProductAgentActivity.class, started).setup().get();
        assertEquals("五粮液 52度 500ml", text(agent, R.id.title_name));
        // The channel choices are loaded by the agent screen itself, and submitting before they
        // arrive would race that load.
        server.BackendRule.await(() -> text(agent, R.id.radio3).equals("团购"));

        // With the contact fields still empty, submitting is refused with a toast and sends
        // nothing.
        agent.findViewById(R.id.detailedproduct_Agent).performClick();
        assertEquals("联系人必填", ShadowToast.getTextOfLatestToast());

        ((EditText) agent.findViewById(R.id.contactPeople)).setText("王强");
        ((EditText) agent.findViewById(R.id.contactPhone)).setText("13800000001");
        agent.findViewById(R.id.select_agent_eara).performClick();
        Intent area = shadowOf(agent).getNextStartedActivityForResult().intent;
        assertEquals(SelectCityActivity.class.getName(), area.getComponent().getClassName());
        // Stands in for the city picker's answer: `data1` is the value stored, as the `agent_area`
        // of 51 in the saved body shows, while `data2` is the display name.
        shadowOf(agent).receiveResult(area, Activity.RESULT_OK, new Intent().putExtra("data1", "51").putExtra("data2", "四川省"));
        ((TextView) agent.findViewById(R.id.funds)).setText("10-50万");
        agent.findViewById(R.id.detailedproduct_Agent).performClick();
        // The agent screen finishes only after the submission has been answered, so this waits for
        // the whole send.
        server.BackendRule.await(agent::isFinishing);
        assertEquals("提交代理数据成功", ShadowToast.getTextOfLatestToast());
        // Reads the stored application back from the backend, so the check covers what was saved
        // and not just that a request was made.
        try (InputStream in = new URL("http://api.shopapp.example/api/product/productagent").openStream()) {
            String saved = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(saved, saved.contains("\"agent_area\":\"51\"") && saved.contains("\"agent_capital\":\"2\"") && saved.contains("\"agent_channel\":\"1\""));
        }
        // the default title bar's back arrow closes the detail
        detail.findViewById(R.id.mBack).performClick();
        // `isFinishing` becomes true as soon as `finish()` is called, so no wait is needed here.
        assertTrue(detail.isFinishing());
    }
}
