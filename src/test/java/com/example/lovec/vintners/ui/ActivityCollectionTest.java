package com.example.lovec.vintners.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.widget.ListView;

import com.example.base_library.AppConfig;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.frament.FragmentMyReply;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ActivityCollectionTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Test
    public void showsFavouritesMyThreadsAndRepliesAndFollowedBoards() throws Exception {
        Screens.signIn("13800000001");
        Activity centre = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig.getStartActivityIntent(centre, "com.example.lovec.vintners.ui.ActivityCollection");
        ActivityController<ActivityCollection> controller = Robolectric.buildActivity(ActivityCollection.class,
                shadowOf(centre).getNextStartedActivity()).setup();
        ActivityCollection collection = controller.get();
        assertTrue(Screens.waitFor(collection, "波尔多新酒上市", "酱香酒的储存方法")
                .containsAll(Arrays.asList("波尔多新酒上市", "酱香酒的储存方法", "酱香型")));
        collection.findViewById(R.id.collectionMyReply).performClick();
        assertTrue(Screens.waitFor(collection, "新手求推荐入门红酒", "我觉得不错")
                .containsAll(Arrays.asList("新手求推荐入门红酒", "我觉得不错", "红葡萄酒：今年的赤霞珠怎么样")));
        for (android.support.v4.app.Fragment f : collection.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentMyReply) ((FragmentMyReply) f).onPullUpToRefresh(null);
        }
        assertTrue(Screens.waitFor(collection, "冷藏三天").contains("冷藏三天"));

        android.view.View row = Screens.find(collection.getWindow().getDecorView(), "我觉得不错");
        while (!(row.getParent() instanceof ListView)) row = (android.view.View) row.getParent();
        ListView replies = (ListView) row.getParent();
        replies.performItemClick(null, 1, 1);
        assertEquals("501", shadowOf(collection).getNextStartedActivityForResult().intent.getStringExtra("tid"));
        // Back on the screen after page 1 was pulled up, page 0 is loaded again and replaces the rows (header + one reply).
        boolean[] reloaded = {false};
        replies.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                reloaded[0] = true;
            }
        });
        controller.pause().resume();
        Screens.waitUntil(() -> reloaded[0]);
        assertEquals(2, replies.getAdapter().getCount());

        collection.findViewById(R.id.collectionConcern).performClick();
        Intent concern = shadowOf(collection).getNextStartedActivity();
        ActivityMyConcern boards = Robolectric.buildActivity(ActivityMyConcern.class, concern).setup().get();
        assertTrue(Screens.waitFor(boards, "酱香型").contains("酱香型"));
        ((PullToRefreshListView) boards.findViewById(R.id.myconcern_list)).getRefreshableView().performItemClick(null, 1, 1);
        Intent board = shadowOf(boards).getNextStartedActivityForResult().intent;
        assertEquals("21", board.getStringExtra("fid"));
        assertEquals("酱香型", board.getStringExtra("title"));
    }
}
