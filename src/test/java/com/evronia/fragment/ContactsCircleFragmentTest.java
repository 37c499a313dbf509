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

import com.andexert.library.RippleView;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactsCircleFragmentTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Test
    public void theDirectoryListsContactsByTagAndSavesOne() throws Exception {
        new Token_(RuntimeEnvironment.getApplication()).edit().accessToken().put("tok-13800000001").apply();
        UserInformation.getInstance().setUserInformationContent(
                new Gson().fromJson("{\"uid\": 1001, \"username\": \"13800000001\"}", UserInformationContent.class));
        AppCompatActivity activity = Tabs.host(Fragment.instantiate(RuntimeEnvironment.getApplication(), FragmentTabs.TABS[1]));
        List<String> shown = Tabs.waitFor(activity, "全部", "白酒", "Zhang Wei", "贵州酱香酒业", "Wang Fang", "已认证 12 人，完善资料可查看更多");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("全部", "白酒", "Zhang Wei", "Wang Fang", "已认证 12 人，完善资料可查看更多")));

        View row = find(activity.getWindow().getDecorView(), "Zhang Wei");
        while (!(row instanceof ContactsCircleGroup)) row = (View) row.getParent();
        RippleView save = row.findViewById(R.id.contacts_Collection);
        com.example.lovec.vintners.ui.Screens.ripple(save);
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("取消", ((TextView) row.findViewById(R.id.collection_tv)).getText().toString());
        assertTrue(backend.requests().toString(), backend.requests().contains("POST api.wineforum.example/api/forum/jsq/collectcontact"));
    }

    private static View find(View view, String text) {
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
