/*
 * Abstract base for the IM tab tests, sharing a backend rule and a way to reach the IM tabs the
 * way a user would. `openTabsFromTheCircle` fills the token store, the user singleton and the
 * application's token map, sets the IM kit for account jsw1001, and runs the IM sign-in service's
 * handler directly. It waits until the contact cache is filled, then taps through the circle
 * screen and builds the tabs activity from the started intent. The static helpers wait for text or
 * a toast, and touch or long-press a named contact row. They rely on the caller to reset toasts
 * where a stale one could be read.
 */
package com.evronia.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.example.lovec.vintners.ui.Screens;
import com.alibaba.mobileim.YWAPI;
import com.evronia.fragment.FragmentTabs_;
import com.example.base_library.userInfo.UserInformation;
import com.example.base_library.userInfo.user.UserInformationContent;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.frament.Tabs;
import com.example.lovec.vintners.myinterface.Token_;
import com.example.lovec.vintners.service.OpenIMService_;
import com.google.gson.Gson;
import com.velrivex.activity.CircleFragment_;

import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Signs in as user 1001 (IM account jsw1001) and opens the IM host the way the circle does. */
@RunWith(RobolectricTestRunner.class)
public abstract class ImTabsTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    /**
     * The argument "more" taps the circle's contacts button. Any other value taps the main IM
     * button.
     */
    Activity openTabsFromTheCircle(String imButton) throws Exception {
        new Token_(RuntimeEnvironment.getApplication()).edit().accessToken().put("tok-13800000001").apply();
        UserInformation.getInstance().setUserInformationContent(
                new Gson().fromJson("{\"uid\": 1001, \"username\": \"13800000001\"}", UserInformationContent.class));
        MyApplication.getInstance().setMapToken(Collections.singletonMap("access_token", "tok-13800000001"));
        LoginSampleHelper.getInstance().setIMKit(YWAPI.getIMKitInstance("jsw1001", "YOUR_OPENIM_APP_KEY"));
        // `onHandleIntent` is called on the test thread, so the sign-in runs synchronously rather
        // than on a worker.
        Robolectric.buildIntentService(OpenIMService_.class).create().get()
                .onHandleIntent(OpenIMService_.intent(RuntimeEnvironment.getApplication()).setAccountNumber("jsw1001", "jsw1001").get());
        // Polls for up to about 30 seconds without idling the main looper, until the kit's contact
        // cache holds anything.
        for (int i = 0; i < 600 && LoginSampleHelper.getInstance().getIMKit().getContactService().getContactsFromCache().isEmpty(); i++) {
            Thread.sleep(50);
        }
        // The circle screen is hosted with forum id 682 and an empty `fid=` parameter.
        AppCompatActivity circle = Tabs.host(CircleFragment_.builder().parameter("fid=").fid("682").build());
        Screens.ripple(circle.findViewById(imButton.equals("more") ? R.id.contacts_im : R.id.rippleView_im));
        Intent intent = shadowOf(circle).getNextStartedActivity();
        // The button must lead to the generated tabs activity. That activity is then built from
        // the same intent, so its extras arrive intact.
        assertEquals(FragmentTabs_.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FragmentTabs_.class, intent).setup().get();
    }

    static List<String> waitFor(Activity activity, String... texts) throws InterruptedException {
        return Screens.waitFor(activity, texts);
    }

    static String waitForToast() throws InterruptedException {
        // Does not reset first. After about 30 seconds with no toast it returns null, and a stale
        // toast is returned at once.
        for (int i = 0; i < 600 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Touches the contact row showing name, holding it for the given time. */
    static void touch(Activity activity, String name, long holdMillis) {
        // The search is limited to views with the contact-name id, so only rows of the contact
        // list match.
        Screens.touch(activity, R.id.user_name_list2, name, holdMillis);
    }

    /** Long-presses the contact row showing name and picks the menu entry labelled item. */
    static void longPressAndPick(Activity activity, String name, String item) {
        // A hold of 1000 ms turns the touch into a long press that opens the row's menu.
        touch(activity, name, 1000);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        List<CharSequence> items = Arrays.asList(shadowOf(menu).getItems());
        // Failing here prints the offered entries, which shows when the menu changed, such as
        // blocking versus unblocking.
        assertTrue(items.toString(), items.contains(item));
        // Resetting just before the click means the next toast read belongs to the chosen action.
        ShadowToast.reset();
        shadowOf(menu).clickOnItem(items.indexOf(item));
    }

    static View find(View view, String text) {
        // Uses the shared screen helper for the text search.
        return Screens.find(view, text);
    }
}
