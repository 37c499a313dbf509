/*
 * Hosts the discover fragment in a bare FragmentActivity and checks that the liquor mall is gated
 * by the signed-in username. For the first user the click starts the mall activity. After
 * Screens.signIn switches to another user on the same fragment, the click starts nothing and a
 * dialog shows the not-yet-open message.
 */
package com.example.lovec.vintners.frament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.ui.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The older discover tiles: the liquor mall opens only for the allowed usernames. */
@RunWith(RobolectricTestRunner.class)
public class FragmentFindTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Test
    public void theLiquorMallOpensOnlyForAllowedUsernames() {
        Screens.signIn("demo_user_b");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views can be found straight away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, FragmentFind_.builder().build()).commitNow();
        host.findViewById(R.id.find_liquor_mall_btn).performClick();
        assertEquals("com.example.liquormall.ShoppMallActivity", shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        Screens.signIn("13800000001");
        host.findViewById(R.id.find_liquor_mall_back).performClick();
        // The earlier call already took the mall start off the queue, so null here means this
        // click started nothing.
        assertNull(shadowOf(host).getNextStartedActivity());
        assertNotNull(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "暂时还未开放，请等待。"));
    }
}
