/*
 * Builds the interview check-in screen with three posts, parsed from JSON and passed through its
 * intent builder. It ticks the first and third posts and presses the check-in button. The test
 * then waits for the success toast and checks that the backend logged a request naming the ticked
 * post ids, joined by a comma. Last, it advances the main looper so the screen can close.
 */
package com.solnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.example.lovec.vintners.R;
import com.google.gson.Gson;
import com.solnevan.entity.Aboutfacesignpost;
import com.solnevan.ui.RegisterActivity_;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Interview check-in: tick the posts interviewed for and sign in at the company. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Before
    public void signedIn() throws ReflectiveOperationException {
        Recruit.signedOut();
        Recruit.signedIn("13800000001");
    }

    @Test
    public void checksInForTheTickedPosts() throws Exception {
        Aboutfacesignpost posts = new Gson().fromJson("{\"msg\": \"ok\", \"content\": [{\"id\": 31, \"postName\": \"销售经理\"},"
                + " {\"id\": 32, \"postName\": \"品酒师\"}, {\"id\": 33, \"postName\": \"仓管\"}]}", Aboutfacesignpost.class);
        RegisterActivity_ a = Robolectric.buildActivity(RegisterActivity_.class,
                RegisterActivity_.intent(RuntimeEnvironment.getApplication()).aboutfacesignpost(posts).get()).setup().get();
        // Measuring and laying out at a fixed size makes the recycler create view holders; without
        // them, findViewHolderForAdapterPosition would return null.
        RecyclerView list = (RecyclerView) a.findViewById(R.id.positionList_RecyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1000);
        assertEquals(3, list.getAdapter().getItemCount());
        ((CheckBox) list.findViewHolderForAdapterPosition(0).itemView).setChecked(true);
        ((CheckBox) list.findViewHolderForAdapterPosition(2).itemView).setChecked(true);

        // Positions 0 and 2 hold ids 31 and 33, so the expected request carries bespeakId=31,33.
        a.findViewById(R.id.interviews_register).performClick();
        Recruit.await(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        // This is an exact match against one logged request, not a contains check on the whole
        // log.
        assertTrue(backend.requests().contains("POST api.recruit.example/api/job/aboutfacesign?bespeakId=31,33"));
        // The screen is expected to be finishing only after main-looper time moves on by a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(a.isFinishing());
    }
}
