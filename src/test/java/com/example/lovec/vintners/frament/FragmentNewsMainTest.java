/*
 * Checks that the news home tab, hosted alone in a bare activity, fetches the news types from the
 * backend and shows them as tabs along with the first type's article rows. It then checks that
 * picking an entry on the sort screen changes the tab order. Tabs.host attaches the fragment,
 * Tabs.waitFor idles the main looper until the texts appear, and the backend rule's request log
 * shows that the type list was asked for.
 */
package com.example.lovec.vintners.frament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.example.lovec.vintners.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FragmentNewsMainTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Test
    public void showsTheNewsTypesAsTabsAndTheFirstTypesArticles() throws Exception {
        AppCompatActivity activity = Tabs.host(FragmentNewsMain_.builder().build());
        List<String> shown = Tabs.waitFor(activity, "头条", "行业动态", "品酒", "波尔多新酒上市", "酒庄巡礼图集");
        // The assertion message carries the whole collected list, so a failure prints what was on
        // screen and not just false.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("头条", "行业动态", "品酒", "波尔多新酒上市", "35次", "酒庄巡礼图集")));
        assertTrue(backend.requests().toString(), backend.requests().contains("GET api.winetrade.example/api/news/type"));

        // Robolectric only records started activities, so the sort screen is built by hand from
        // the intent that this click recorded.
        activity.findViewById(R.id.fragmentnewsmainAdd).performClick();
        ListView sort = Robolectric.buildActivity(com.example.lovec.vintners.ui.ActivityNewsSort_.class,
                shadowOf(activity).getNextStartedActivity()).setup().get().findViewById(R.id.activitynewssortList);
        // Clicking position 2 picks the third type, and the expected order below puts that type
        // ahead of the two that were before it.
        sort.performItemClick(null, 2, 2);
        List<String> order = Arrays.asList("品酒", "头条", "行业动态");
        // The predicate form is needed because the same labels are already shown; only their order
        // tells whether the change has reached the tabs.
        shown = Tabs.waitFor(activity, texts -> texts.subList(0, 3).equals(order));
        assertEquals(order, shown.subList(0, 3));
    }
}
