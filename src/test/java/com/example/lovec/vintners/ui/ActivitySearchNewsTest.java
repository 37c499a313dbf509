package com.example.lovec.vintners.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.frament.FragmentForum_;
import com.example.lovec.vintners.frament.Tabs;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class ActivitySearchNewsTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    private static ListView search(ActivitySearchNews screen, String keyword) {
        EditText box = screen.findViewById(R.id.searchEditText);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        return ((PullToRefreshListView) screen.findViewById(R.id.searchList)).getRefreshableView();
    }

    @Test
    public void searchesTheForumFromItsHomeAndOpensAThread() throws Exception {
        AppCompatActivity forum = Tabs.host(FragmentForum_.builder().build());
        forum.findViewById(R.id.fragmentforumSearch).performClick();
        ActivitySearchNews screen = Robolectric.buildActivity(ActivitySearchNews.class,
                shadowOf(forum).getNextStartedActivity()).setup().get();
        search(screen, "  ");
        ListView list = search(screen, "merlot");
        assertTrue(Screens.waitFor(screen, "今年的赤霞珠怎么样", "梅洛适合配什么菜").contains("梅洛适合配什么菜"));
        list.performItemClick(null, 2, 2);
        Intent thread = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityForumDetailed_.class.getName(), thread.getComponent().getClassName());
        assertEquals("503", thread.getStringExtra("tid"));
        assertEquals(1, backend.requests().stream().filter(r -> r.contains("/api/search")).count());
    }

    @Test
    public void searchesWithinTheBoardItIsOpenedFrom() throws Exception {
        ActivityForumClassificationList_ board = Robolectric.buildActivity(ActivityForumClassificationList_.class,
                ActivityForumClassificationList_.intent(RuntimeEnvironment.getApplication()).title("红葡萄酒").fid("11").get()).setup().get();
        board.findViewById(R.id.myNavigation3Search).performClick();
        ActivitySearchNews screen = Robolectric.buildActivity(ActivitySearchNews.class,
                shadowOf(board).getNextStartedActivity()).setup().get();
        search(screen, "merlot");
        assertTrue(Screens.waitFor(screen, "梅洛适合配什么菜").contains("梅洛适合配什么菜"));
        assertTrue(backend.requests().toString(),
                backend.requests().contains("GET api.shopapp.example/api/search?type=forum&catid=11&keyword=merlot&page=0"));
    }

    @Test
    public void searchesNewsAndOpensAnArticle() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySearchNews.class).putExtra("type", "news");
        ActivitySearchNews screen = Robolectric.buildActivity(ActivitySearchNews.class, intent).setup().get();
        ListView list = search(screen, "merlot");
        assertTrue(Screens.waitFor(screen, "波尔多新酒上市").contains("波尔多新酒上市"));
        list.performItemClick(null, 1, 1);
        Intent article = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("101", article.getStringExtra("id"));
    }
}
