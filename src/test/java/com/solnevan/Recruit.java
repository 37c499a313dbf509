/*
 * Shared steps for the recruitment tests: setting up or clearing a session, polling until a
 * condition holds, choosing an option from a filter popup, opening the hub on a tab, and reading
 * the lists inside the favourites pages. Polling goes through BackendRule.await, and pick and
 * favourites both build on it. list and rows find a page's list by fragment class among the host's
 * child fragments. rows reports 0, rather than failing, while that page or its adapter does not
 * exist yet.
 */
package com.solnevan;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.example.base_library.token.MyToken;
import com.example.base_library.userInfo.UserInformation;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnevan.cache.RecruitCache;
import com.solnevan.fragment.CallFragment;
import com.solnevan.fragment.MessageFragment;
import com.solnevan.fragment.SaveCompanyFragment;
import com.solnevan.ui.RecruitActivity_;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Shared steps of the recruitment tests. */
public final class Recruit {
    private Recruit() {
    }

    /**
     * Clears the backend's session and also resets the shared company flag, which the backend's
     * sign-out leaves as it is.
     */
    static void signedOut() throws ReflectiveOperationException {
        server.BackendRule.signOut();
        RecruitCache.isCompany = false;
    }

    /**
     * Puts the same token pair, built from the user name, into both the application and MyToken;
     * for user 13800000001 the access token is tok-13800000001. It then sets the user info's
     * username by parsing a one-field JSON object. The name is placed in the JSON unescaped, so it
     * must not contain a quote.
     */
    public static void signedIn(String user) {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", "tok-" + user);
        map.put("refresh_token", "ref-" + user);
        MyApplication.getInstance().setMapToken(map);
        MyToken.getInstance().setMapToken(map);
        UserInformation.getInstance().setUserInformationContent(new com.google.gson.Gson().fromJson(
                "{\"username\": \"" + user + "\"}", com.example.base_library.userInfo.user.UserInformationContent.class));
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        server.BackendRule.await(done);
    }

    /** Taps the filter (its options pop up once they have loaded) and picks the option with this label. */
    static void pick(android.view.View screen, int filter, String label) throws InterruptedException {
        // Each poll that finds no showing popup taps the filter again, because the popup appears
        // only after its options load. The poll ends once the latest popup is showing.
        await(() -> {
            android.widget.PopupWindow pop = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (pop != null && pop.isShowing()) return true;
            screen.findViewById(filter).performClick();
            return false;
        });
        // The popup's content view is taken to be the options list itself.
        ListView options = (ListView) org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            // Items are compared with equals, so only an adapter item that is exactly this string
            // matches, and the first match is clicked.
            if (label.equals(options.getAdapter().getItem(i))) {
                options.performItemClick(null, i, i);
                return;
            }
        }
        // Reached when no option equals the label.
        throw new AssertionError(label + " is not offered");
    }

    /**
     * The tab number goes through the intent builder's tag, and setup runs the hub through to
     * resumed.
     */
    static RecruitActivity_ hub(int tab) {
        return Robolectric.buildActivity(RecruitActivity_.class,
                RecruitActivity_.intent(RuntimeEnvironment.getApplication()).tag(tab).get()).setup().get();
    }

    /** The rows of a page of the favourites tab (0 saved jobs, 1 followed companies, 2 saved résumés), once loaded. */
    public static List<Object> favourites(int page) throws InterruptedException {
        final RecruitActivity_ a = hub(3);
        // The favourites host is found under tag "2".
        await(() -> a.getSupportFragmentManager().findFragmentByTag("2") != null);
        final Fragment favourites = a.getSupportFragmentManager().findFragmentByTag("2");
        ((ViewPager) favourites.getView().findViewById(R.id.switch_pager)).setCurrentItem(page);
        // Any page other than 0 or 1 maps to the saved-résumé page.
        Class<?> type = page == 0 ? MessageFragment.class : page == 1 ? SaveCompanyFragment.class : CallFragment.class;
        // More than one row means at least one item beyond the header.
        await(() -> rows(favourites, type) > 1);
        return items(list(favourites, type));
    }

    /** The items a list shows below its header. */
    static List<Object> items(ListView list) {
        List<Object> items = new ArrayList<>();
        // The range runs from the first position after the headers up to, but not including, the
        // footers. For example, with 1 header, 0 footers and 3 adapter items, it yields items 1
        // and 2.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) items.add(list.getAdapter().getItem(i));
        return items;
    }

    static ListView list(Fragment host, Class<?> page) {
        // Only a fragment of the requested class that already has a view qualifies, and the first
        // such fragment wins.
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (page.isInstance(f) && f.getView() != null) {
                return ((PullToRefreshListView) f.getView().findViewById(R.id.recruitList)).getRefreshableView();
            }
        }
        return null;
    }

    static int rows(Fragment host, Class<?> page) {
        ListView list = list(host, page);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }
}
