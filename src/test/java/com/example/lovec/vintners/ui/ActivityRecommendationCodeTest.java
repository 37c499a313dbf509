/*
 * Opens the referral code screen against the BackendRule server with only an access token stored,
 * waits for the code and the list of referred-user groups to load, expands a group by clicking it,
 * and checks that the share button passes a target URL built from the code to the share popup.
 */
package com.example.lovec.vintners.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.myinterface.Token_;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My referral code, the users it brought in, and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class ActivityRecommendationCodeTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Before
    public void signedIn() throws ReflectiveOperationException {
        // The screen loads its code and list with this token, so it is stored before the screen is
        // built.
        new Token_(RuntimeEnvironment.getApplication()).edit().accessToken().put("tok-13800000001").apply();
    }

    @Test
    public void theCodeAndTheReferredUsersAreShownAndShared() throws Exception {
        ActivityRecommendationCode_ screen = Robolectric.buildActivity(ActivityRecommendationCode_.class).setup().get();
        TextView code = (TextView) screen.findViewById(R.id.recommendationcodeCode);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recommendationcodeRecyclerView);
        // The code and the two groups come in separately, so both are awaited in one condition.
        Account.await(() -> "JSW1001".equals(code.getText().toString()) && list.getAdapter().getItemCount() == 2);
        // The first group reports a number of 3 from the backend data.
        assertEquals(3, screen.groupList.get(0).getNumber());
        // A RecyclerView creates no child views until it is measured and laid out, so
        // getChildAt(0) would be null without these two calls.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performClick();
        // Clicking the first row sets that group's isFt flag.
        assertEquals(true, screen.groupList.get(0).isFt());
        screen.findViewById(R.id.recommendationcodeButton).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShareSelectPicPopupWindow.class.getName(), share.getComponent().getClassName());
        // The share target URL ends with the code as its k parameter.
        assertEquals("http://distribution.vendor.example/info/android?k=JSW1001", share.getStringExtra("withTargetUrl"));
    }
}
