/*
 * Checks the points mall screen: the discover tab's 积分商城 tile starts `ActivityCredit_`, which
 * loads the shop URL with the stored token as a bearer `Authorization` header. A URL on another
 * host, passed in the `url` extra, is loaded with no extra headers at all. `click` finds a view by
 * its exact text and clicks its nearest clickable ancestor.
 */
package com.example.lovec.vintners.ui.quotation_system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;

import com.example.base_library.userInfo.UserInformation;
import com.example.base_library.userInfo.user.UserInformationContent;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.frament.Tabs;
import com.example.lovec.vintners.frament.quotation_system.FragmentFindsNew_;
import com.example.lovec.vintners.myinterface.Token_;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The points mall: the discover tab's tile opens it signed in, and it loads the shop with the user's token. */
@RunWith(RobolectricTestRunner.class)
public class ActivityCreditTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Test
    public void theTileOpensTheShopWithTheUsersToken() throws Exception {
        // The tile opens the mall only for a signed-in user, so user info and token are set before
        // the tab is hosted.
        UserInformation.getInstance().setUserInformationContent(new UserInformationContent());
        new Token_(RuntimeEnvironment.getApplication()).edit().accessToken().put("tok-13800000001").apply();
        AppCompatActivity home = Tabs.host(FragmentFindsNew_.builder().build());
        Tabs.waitFor(home, "积分商城");
        click(home.getWindow().getDecorView(), "积分商城");
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityCredit_.class.getName(), started.getComponent().getClassName());

        ActivityCredit_ credit = Robolectric.buildActivity(ActivityCredit_.class, started).setup().get();
        ShadowWebView web = shadowOf((WebView) credit.findViewById(R.id.webview));
        // With no `url` extra the screen loads the shop's default address and adds the token as
        // `bearer` plus the stored value.
        assertEquals("http://api.winetrade.example/point/shop", web.getLastLoadedUrl());
        assertEquals("bearer tok-13800000001", web.getLastAdditionalHttpHeaders().get("Authorization"));
    }

    @Test
    public void anotherHostGetsNoToken() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCredit_.class).putExtra("url", "http://other.example/page");
        ActivityCredit_ credit = Robolectric.buildActivity(ActivityCredit_.class, intent).setup().get();
        ShadowWebView web = shadowOf((WebView) credit.findViewById(R.id.webview));
        assertEquals("http://other.example/page", web.getLastLoadedUrl());
        // The header map itself is null, so a URL on another host is loaded without any extra
        // headers.
        assertNull(web.getLastAdditionalHttpHeaders());
    }

    /**
     * Depth-first search for a `TextView` whose text matches exactly; from it, walks up to the
     * first view with a click listener and clicks that. A match with no clickable ancestor is
     * skipped and the search goes on, and false means nothing was clicked.
     */
    static boolean click(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) return v.performClick();
            }
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (click(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
