/*
 * Checks the hub's my-centre tab (tag 4) and favourites tab (tag 3) against the test backend. The
 * first case taps each my-centre row and checks which activity class it starts, then builds the
 * deliveries screen and waits for its one row. The second finds the favourites host fragment by
 * tag and reads its saved-job and saved-résumé pages through Recruit's list helpers. The third
 * signs out again after the shared sign-in, to show that the name opens sign-in only while no user
 * is set.
 */
package com.solnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ListView;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.ui.ActivitySignIn_;
import com.example.lovec.vintners.ui.me.PersonalCenterAuthenticationActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnevan.entity.Content;
import com.solnevan.entity.RcInfo;
import com.solnevan.fragment.CallFragment;
import com.solnevan.fragment.MessageFragment;
import com.solnevan.fragment.MySendFragment;
import com.solnevan.ui.RecruitActivity_;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** My centre (deliveries, replies, résumé) and the favourites tab (saved jobs and résumés). */
@RunWith(RobolectricTestRunner.class)
public class MyCenterTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Before
    public void signedIn() throws ReflectiveOperationException {
        Recruit.signedOut();
        Recruit.signedIn("13800000001");
    }

    @Test
    public void myCentreOpensDeliveriesRepliesAndTheResume() throws Exception {
        // Tab 4 of the hub is my centre.
        RecruitActivity_ a = Recruit.hub(4);
        a.findViewById(R.id.activitypersonalcenter_ReplyToMe).performClick();
        // Only the started component's class name is checked, and that screen is not built.
        assertEquals("com.solnevan.fragment.BackMessageFragment", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The authentication row's first child carries its label.
        assertEquals("实名认证", ((TextView) ((ViewGroup) a.findViewById(R.id.activitypersonalcenter_authentication)).getChildAt(0)).getText().toString());
        a.findViewById(R.id.activitypersonalcenter_authentication).performClick();
        Intent identity = shadowOf(a).getNextStartedActivity();
        assertEquals(PersonalCenterAuthenticationActivity.class.getName(), identity.getComponent().getClassName());
        // Building the authentication screen from the captured intent checks that it starts up
        // with what my centre passes it.
        Robolectric.buildActivity(PersonalCenterAuthenticationActivity.class, identity).setup();
        a.findViewById(R.id.activitypersonalcenter_collection).performClick();
        assertEquals("com.example.lovec.vintners.ui.personalresume.MyResumeActivity_", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.activitypersonalcenter_ResumeDelivery).performClick();
        Intent deliveries = shadowOf(a).getNextStartedActivity();
        assertEquals(MySendFragment.class.getName(), deliveries.getComponent().getClassName());

        // The deliveries screen is an activity built from the captured intent. Its list has one
        // header row, so one delivery gives a count of 2.
        MySendFragment sent = Robolectric.buildActivity(MySendFragment.class, deliveries).setup().get();
        final ListView list = ((PullToRefreshListView) sent.findViewById(R.id.recruitList)).getRefreshableView();
        Recruit.await(() -> list.getAdapter().getCount() == 1 + 1);
        assertEquals("仓库主管", ((Content) list.getAdapter().getItem(1)).getPostTitle());
        // With a row shown, the empty-state layout stays gone.
        assertEquals(View.GONE, sent.findViewById(R.id.no_message_layout).getVisibility());
    }

    @Test
    public void favouritesListSavedJobsAndSavedResumes() throws Exception {
        final RecruitActivity_ a = Recruit.hub(3);
        // The favourites host is added under tag "2", and the wait covers its creation after
        // setup.
        Recruit.await(() -> a.getSupportFragmentManager().findFragmentByTag("2") != null);
        final Fragment favourites = a.getSupportFragmentManager().findFragmentByTag("2");
        // Recruit.rows returns 0 until the saved-jobs page has a view and an adapter, so polling
        // can start before the pager creates that page.
        Recruit.await(() -> Recruit.rows(favourites, MessageFragment.class) == 1 + 1);
        assertEquals("仓库主管", ((Content) Recruit.list(favourites, MessageFragment.class).getAdapter().getItem(1)).getPostTitle());
        ((ViewPager) favourites.getView().findViewById(R.id.switch_pager)).setCurrentItem(2);
        // Page 2 is saved résumés, whose rows are RcInfo.
        Recruit.await(() -> Recruit.rows(favourites, CallFragment.class) == 1 + 1);
        assertEquals(2002, ((RcInfo) Recruit.list(favourites, CallFragment.class).getAdapter().getItem(1)).getUserid());
    }

    @Test
    public void theNameOpensSignInOnlyWhileSignedOut() throws Exception {
        // Signing out again undoes the @Before sign-in, so the hub opens with no user.
        Recruit.signedOut();
        ActivityController<RecruitActivity_> c = Robolectric.buildActivity(RecruitActivity_.class,
                RecruitActivity_.intent(RuntimeEnvironment.getApplication()).tag(4).get()).setup();
        TextView name = (TextView) c.get().findViewById(R.id.personalcenter_userName);
        name.performClick();
        assertEquals(ActivitySignIn_.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        // back from signing in, the name is the user's and opens nothing
        Recruit.signedIn("13800000001");
        // Pausing and resuming makes the hub read the user again, and the same name TextView
        // instance is checked afterwards.
        c.pause().resume();
        assertEquals("13800000001", name.getText().toString());
        name.performClick();
        // The sign-in start was already taken off the queue, so null here means the second tap
        // started nothing.
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }
}
