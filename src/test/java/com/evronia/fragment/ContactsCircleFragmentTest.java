/*
 * Robolectric test of the contacts directory tab. It signs in user 1001 by filling the token store
 * and user singleton, then hosts tab 1 of `FragmentTabs` in a fresh activity. It saves one contact
 * and, after a confirm dialog, unsaves one already saved, each confirmed by a toast. A second
 * hosting shows both marks persisted on the backend. Tag chips then filter the rows, and rebinding
 * is checked through the business badge.
 */
package com.evronia.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evronia.adapter.ContactsCircleGroup;
import com.example.base_library.userInfo.UserInformation;
import com.example.base_library.userInfo.user.UserInformationContent;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.frament.Tabs;
import com.example.lovec.vintners.myinterface.Token_;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactsCircleFragmentTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Test
    public void theDirectoryListsContactsByTagAndSavesOne() throws Exception {
        // The token and user info must be in place before hosting, because the fragment's requests
        // start as soon as it is created.
        new Token_(RuntimeEnvironment.getApplication()).edit().accessToken().put("tok-13800000001").apply();
        UserInformation.getInstance().setUserInformationContent(
                new Gson().fromJson("{\"uid\": 1001, \"username\": \"13800000001\"}", UserInformationContent.class));
        AppCompatActivity activity = Tabs.host(Fragment.instantiate(RuntimeEnvironment.getApplication(), FragmentTabs.TABS[1]));
        // `waitFor` returns every text shown. The company name is waited on but left out of the
        // `containsAll` check.
        List<String> shown = Tabs.waitFor(activity, "全部", "白酒", "Zhang Wei", "贵州酱香酒业", "Wang Fang", "已认证 12 人，完善资料可查看更多");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("全部", "白酒", "Zhang Wei", "Wang Fang", "已认证 12 人，完善资料可查看更多")));

        View row = row(activity, "Zhang Wei");
        // `ripple` fires the ripple view's click on the save control inside the found row.
        com.example.lovec.vintners.ui.Screens.ripple(row.findViewById(R.id.contacts_Collection));
        awaitToast("收藏成功");
        assertEquals("取消", ((TextView) row.findViewById(R.id.collection_tv)).getText().toString());
        // Requests are recorded as the method, a space, then host and path, with no scheme.
        assertTrue(backend.requests().toString(), backend.requests().contains("POST api.wineforum.example/api/forum/jsq/collectcontact"));

        // Wang Fang is saved already: her 取消 asks first
        com.example.lovec.vintners.ui.Screens.ripple(row(activity, "Wang Fang").findViewById(R.id.contacts_Collection));
        // Idling lets the confirm dialog be created before the test looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        awaitToast("取消成功");

        // the directory opened again shows both marks as kept
        AppCompatActivity again = Tabs.host(Fragment.instantiate(RuntimeEnvironment.getApplication(), FragmentTabs.TABS[1]));
        Tabs.waitFor(again, "Zhang Wei", "Wang Fang");
        assertEquals("取消", ((TextView) row(again, "Zhang Wei").findViewById(R.id.collection_tv)).getText().toString());
        assertEquals("收藏", ((TextView) row(again, "Wang Fang").findViewById(R.id.collection_tv)).getText().toString());

        // a tag lists the contacts whose card carries it, 全部 all of them
        for (String[] tag : new String[][]{{"白酒", "Zhang Wei"}, {"葡萄酒", "Wang Fang"}, {"啤酒"}, {"全部", "Zhang Wei", "Wang Fang"}}) {
            find(again.getWindow().getDecorView(), tag[0]).performClick();
            if (tag.length == 1) awaitToast("没有数据了");
            List<String> names = Tabs.waitFor(again, Arrays.copyOfRange(tag, 1, tag.length));
            // The message joins tag and name so a failure names the pair. A name must show exactly
            // when the tag's array lists it.
            for (String name : new String[]{"Zhang Wei", "Wang Fang"}) assertEquals(tag[0] + name, Arrays.asList(tag).contains(name), names.contains(name));
        }
        // rows bound before to Wang Fang show Zhang Wei's business badge again
        assertEquals(View.VISIBLE, row(again, "Zhang Wei").findViewById(R.id.isbusinessauth_img).getVisibility());
    }

    private static void awaitToast(String text) throws InterruptedException {
        // Clearing first keeps an earlier toast from satisfying the wait.
        ShadowToast.reset();
        // Polls for up to 600 rounds of 50 ms, about 30 seconds, idling the main looper each round
        // so posted callbacks run.
        for (int i = 0; i < 600 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        // One more idle lets the work that follows the toast finish before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(AppCompatActivity activity, String name) {
        View row = find(activity.getWindow().getDecorView(), name);
        while (!(row instanceof ContactsCircleGroup)) row = (View) row.getParent();
        return row;
    }

    private static View find(View view, String text) {
        // Depth-first search that returns the first `TextView` with exactly this text, or null
        // when none matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
