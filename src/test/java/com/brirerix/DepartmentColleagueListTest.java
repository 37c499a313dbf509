/*
 * Robolectric test against a backend rule. It signs in as employee 1, hosts the personal centre
 * fragment, taps an entry to capture the started intent, and builds the colleague list activity
 * from that intent. The helper then waits until the list receives an adapter, so each assertion
 * checks loaded rows.
 */
package com.brirerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.andexert.library.RippleView;
import com.example.base_library.userInfo.UserInformation;
import com.example.base_library.userInfo.user.UserInformationContent;
import com.example.cloudlibrary.fragment.FragmentPersonalCenter;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.frament.Tabs;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The personal centre's colleague lists: the whole company, or only the user's department. */
@RunWith(RobolectricTestRunner.class)
public class DepartmentColleagueListTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    private ListView open(int entry) throws Exception {
        // Fills the user info singleton from the "content" of the "me" object in the backend's
        // sign-in reply, before the fragment is built.
        UserInformation.getInstance().setUserInformationContent(new Gson().fromJson(server.BackendRule.signInEmployee(1)
                .getAsJsonObject("me").get("content"), UserInformationContent.class));
        AppCompatActivity host = Tabs.host(new FragmentPersonalCenter("mian"));
        RippleView ripple = host.findViewById(entry);
        com.example.lovec.vintners.ui.Screens.ripple(ripple);
        Intent intent = shadowOf(host).getNextStartedActivity();
        DepartmentColleagueListActivity_ list = Robolectric.buildActivity(DepartmentColleagueListActivity_.class, intent).setup().get();
        ListView rows = list.findViewById(R.id.colleague_list);
        // Polls up to 1500 times, 20 ms apart, idling the main looper each time, so the reply has
        // about 30 seconds to arrive before the assertion fails.
        for (int i = 0; i < 1500 && rows.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer", rows.getAdapter() != null);
        return rows;
    }

    @Test
    public void theDepartmentListKeepsOnlyTheUsersDepartment() throws Exception {
        ListView rows = open(R.id.oa_department);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Li Na  销售部-销售", rows.getAdapter().getItem(0));
        // The company-wide entry is opened in the same test and shows two rows against the
        // department list's one.
        assertEquals(2, open(R.id.oa_colleague).getAdapter().getCount());
    }
}
