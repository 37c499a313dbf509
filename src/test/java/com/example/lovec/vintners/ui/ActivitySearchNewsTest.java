/*
 * Drives the search screen in its forum, board and news modes against the BackendRule server.
 * search types a keyword, fires the send IME action and returns the ListView inside the
 * pull-to-refresh list; lists waits for one title and checks the others are absent. The tests
 * check that a blank keyword sends nothing, that each new keyword replaces the old results, that a
 * board's fid is sent as catid, and that a result click opens the thread or article with its id.
 */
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

import java.util.Arrays;
import java.util.Collections;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class ActivitySearchNewsTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    /**
     * getRefreshableView returns the plain ListView inside, whose positions count header rows; the
     * same ListView is returned across searches.
     */
    private static ListView search(ActivitySearchNews screen, String keyword) {
        EditText box = screen.findViewById(R.id.searchEditText);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Search fires on the send action, not on text change, so each call sends at most one
        // request.
        return ((PullToRefreshListView) screen.findViewById(R.id.searchList)).getRefreshableView();
    }

    /** The results show the first title, and none of the others. */
    private static void lists(ActivitySearchNews screen, String title, String... others) throws InterruptedException {
        // The shown texts Screens.waitFor returns for the title are printed as the assertion
        // message on failure.
        List<String> shown = Screens.waitFor(screen, title);
        assertTrue(shown.toString(), shown.contains(title) && Collections.disjoint(shown, Arrays.asList(others)));
    }

    @Test
    public void searchesTheForumFromItsHomeAndOpensAThread() throws Exception {
        // Tabs.host puts the forum fragment in an activity so its search button can start the
        // search screen, whose intent is reused to build it.
        AppCompatActivity forum = Tabs.host(FragmentForum_.builder().build());
        forum.findViewById(R.id.fragmentforumSearch).performClick();
        ActivitySearchNews screen = Robolectric.buildActivity(ActivitySearchNews.class,
                shadowOf(forum).getNextStartedActivity()).setup().get();
        // A blank keyword goes first; the request count at the end shows it sent nothing.
        search(screen, "  ");
        search(screen, "赤霞珠");
        lists(screen, "今年的赤霞珠怎么样", "梅洛适合配什么菜");
        ListView list = search(screen, "梅洛");
        lists(screen, "梅洛适合配什么菜", "今年的赤霞珠怎么样");
        // Position 1 is the first row after the list's header, here the thread with tid 503.
        list.performItemClick(null, 1, 1);
        Intent thread = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityForumDetailed_.class.getName(), thread.getComponent().getClassName());
        assertEquals("503", thread.getStringExtra("tid"));
        search(screen, "茅台");
        // A keyword with no match must clear the old rows; the list then holds only header and
        // footer views.
        Screens.waitUntil(() -> Screens.find(screen.getWindow().getDecorView(), "梅洛适合配什么菜") == null);
        assertEquals(list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getCount());
        // Three requests for four searches, because the blank one is never sent.
        assertEquals(3, backend.requests().stream().filter(r -> r.contains("/api/search")).count());
    }

    @Test
    public void searchesWithinTheBoardItIsOpenedFrom() throws Exception {
        // The board intent carries title and fid 11; a search started from it must send catid=11.
        ActivityForumClassificationList_ board = Robolectric.buildActivity(ActivityForumClassificationList_.class,
                ActivityForumClassificationList_.intent(RuntimeEnvironment.getApplication()).title("红葡萄酒").fid("11").get()).setup().get();
        board.findViewById(R.id.myNavigation3Search).performClick();
        ActivitySearchNews screen = Robolectric.buildActivity(ActivitySearchNews.class,
                shadowOf(board).getNextStartedActivity()).setup().get();
        // A common character matches titles from several boards, so only the titles of this board
        // may remain.
        search(screen, "的");
        lists(screen, "今年的赤霞珠怎么样", "长相思的冰镇温度", "酱香酒的储存方法");
        assertTrue(backend.requests().toString(),
                backend.requests().stream().anyMatch(r -> r.startsWith("GET api.shopapp.example/api/search?type=forum&catid=11&keyword=")));
    }

    @Test
    public void searchesNewsAndOpensAnArticle() throws Exception {
        // The type extra news puts the screen into news search.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySearchNews.class).putExtra("type", "news");
        org.robolectric.android.controller.ActivityController<ActivitySearchNews> opened = Robolectric.buildActivity(ActivitySearchNews.class, intent).setup();
        ActivitySearchNews screen = opened.get();
        ListView list = search(screen, "关税");
        lists(screen, "进口葡萄酒关税调整", "波尔多新酒上市");
        search(screen, "波尔多");
        lists(screen, "波尔多新酒上市", "进口葡萄酒关税调整");
        list.performItemClick(null, 1, 1);
        // Articles open for result, with the article id under id.
        Intent article = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("101", article.getStringExtra("id"));

        // back from the article, the next search is sent
        opened.pause();
        shadowOf(screen).receiveResult(article, android.app.Activity.RESULT_CANCELED, new Intent());
        opened.resume();
        search(screen, "关税");
        lists(screen, "进口葡萄酒关税调整", "波尔多新酒上市");
    }
}
