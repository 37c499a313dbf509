package com.solnevan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.example.lovec.vintners.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnevan.fragment.SaveCompanyFragment;
import com.solnevan.ui.ActivityCompanyDetail;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Saved companies: the list of followed companies, each opening its detail. */
@RunWith(RobolectricTestRunner.class)
public class SaveCompanyFragmentTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Before
    public void signedIn() throws ReflectiveOperationException {
        Recruit.signedOut();
        Recruit.signedIn("13800000001");
    }

    @Test
    public void listsFollowedCompaniesAndOpensOne() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SaveCompanyFragment()).commitNow();
        final ListView list = ((PullToRefreshListView) host.findViewById(R.id.recruitList)).getRefreshableView();
        Recruit.await(() -> list.getAdapter().getCount() == 1 + 2);
        assertEquals(View.GONE, host.findViewById(R.id.no_message_layout).getVisibility());

        list.performItemClick(null, 2, 2);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ActivityCompanyDetail.class.getName(), next.getComponent().getClassName());
        assertEquals("8", next.getExtras().getString("id"));
    }
}
