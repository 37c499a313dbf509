/*
 * Shows the forum fragment twice against the backend. The first instance shows hot threads and
 * boards and stores the boards in the ORMLite table. The second instance shows the stored boards.
 * After an order is picked in the sort activity, its first four texts must follow that order.
 */
package com.example.lovec.vintners.frament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.json.forum.ForumMenuTypes;
import com.example.lovec.vintners.sql.DatabaseHelper;
import com.example.lovec.vintners.ui.ActivityForumSort_;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FragmentForumTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Test
    public void showsHotThreadsAndBoardsThenTheStoredBoardsInTheOrderPicked() throws Exception {
        AppCompatActivity first = Tabs.host(FragmentForum_.builder().build());
        List<String> shown = Tabs.waitFor(first, "今年的赤霞珠怎么样", "酱香酒的储存方法", "葡萄酒", "白葡萄酒");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("今年的赤霞珠怎么样", "品酒师老王", "230", "酱香酒的储存方法",
                "葡萄酒", "红葡萄酒", "白葡萄酒", "酱香型")));
        Dao<ForumMenuTypes, Integer> boards = OpenHelperManager.getHelper(first, DatabaseHelper.class).getDao(ForumMenuTypes.class);
        // Boards are written in the background, so this polls the table for up to 600 × 50 ms,
        // about 30 s, until it holds four rows. Otherwise the second fragment could read an empty
        // table.
        for (int i = 0; i < 600 && boards.countOf() < 4; i++) Thread.sleep(50);

        AppCompatActivity again = Tabs.host(FragmentForum_.builder().build());
        shown = Tabs.waitFor(again, "葡萄酒", "红葡萄酒", "白葡萄酒", "酱香型", "今年的赤霞珠怎么样");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("葡萄酒", "红葡萄酒", "白葡萄酒", "酱香型", "今年的赤霞珠怎么样")));
        // its boards as fetched, in the stored order, are shown before the order is picked, not after
        server.BackendRule.settle();

        // The add button starts the sort activity, which is then built from that recorded intent.
        again.findViewById(R.id.fragmentforumAdd).performClick();
        ListView sort = Robolectric.buildActivity(ActivityForumSort_.class, shadowOf(again).getNextStartedActivity())
                .setup().get().findViewById(R.id.activitynewssortList);
        // Clicking position 3 with id 3 picks the fourth board. The expected order moves "酱香型"
        // from last to first, and the other three keep their order.
        sort.performItemClick(null, 3, 3);
        List<String> order = Arrays.asList("酱香型", "葡萄酒", "红葡萄酒", "白葡萄酒");
        // waitFor polls until the first four texts equal the picked order. subList(0, 4) needs at
        // least four texts to be shown.
        assertEquals(order, Tabs.waitFor(again, texts -> texts.subList(0, 4).equals(order)).subList(0, 4));
    }
}
