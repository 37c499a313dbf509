/*
 * Opens the screen that lists replies to the user's applications, against the recorded backend,
 * and checks the first page request, the bound reply text and the request for the next page. The
 * seen helper matches a substring against the backend's recorded request list. Each test starts
 * signed out and then signs in the user it needs.
 */
package com.solnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.lovec.vintners.R;
import com.solnevan.fragment.BackMessageFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Replies to me: the companies' answers to my applications, newest first. */
@RunWith(RobolectricTestRunner.class)
public class BackMessageFragmentTest {
    /**
     * A BackendRule answers the app's HTTP calls and records each one as a "METHOD
     * host/path?query" string.
     */
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Before
    public void fresh() throws ReflectiveOperationException {
        Recruit.signedOut();
    }

    /**
     * Matches a substring against the printed list of all recorded requests. The checked
     * reflection exception is rethrown as an AssertionError so it can be used inside await
     * lambdas.
     */
    private boolean seen(String request) {
        try {
            return backend.requests().toString().contains(request);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void showsTheRepliesAndPagesOn() throws Exception {
        Recruit.signedIn("13800000001");
        BackMessageFragment a = Robolectric.buildActivity(BackMessageFragment.class).setup().get();
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.xRecyclerView);
        // The adapter holds the two replies plus two further rows, 2 + 2. Position 1 below is the
        // first reply.
        Recruit.await(() -> list.getAdapter().getItemCount() == 2 + 2);
        assertEquals(View.GONE, a.findViewById(R.id.loding).getVisibility());
        assertTrue(seen("POST api.recruit.example/api/job/replyresumelist?page=0&sort=reply_time,desc"));
        // Measure and layout make the RecyclerView bind holders, so
        // findViewHolderForAdapterPosition returns a view.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        View first = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("请于周五上午来面试", ((TextView) first.findViewById(R.id.company_ReplyContent)).getText().toString());
        assertEquals("销售经理", ((TextView) first.findViewById(R.id.company_position)).getText().toString());

        // Loading more asks for page 1 with the same sort. That page adds nothing, so the count
        // stays at 4.
        a.onLoadMore();
        Recruit.await(() -> seen("replyresumelist?page=1&sort=reply_time,desc"));
        assertEquals(2 + 2, list.getAdapter().getItemCount());
    }
}
