/*
 * Tests of the IM tabs' "more" tab, each reached through the circle's contacts button. It checks
 * the account's name, label and cache size, and that the notification rows flip their check boxes
 * and the stored flags. It checks that clearing the cache deletes the contacts file and that the
 * QR code popup appears. It also covers black-list sync before and after blocking a contact, log
 * upload, and logout. Logout leads to the IM login, which rejects an unknown account and accepts
 * the known one.
 */
package com.evronia.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.mobileim.contact.IYWContactService;
import com.evronia.LoginActivity;
import com.evronia.fragment.FragmentTabs_;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.ui.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

public class MoreFragmentTest extends ImTabsTest {

    @Test
    public void theMoreTabShowsTheImAccountAndKeepsTheNotificationSwitches() throws Exception {
        // "more" makes the inherited helper tap the circle's contacts button.
        Activity tabs = openTabsFromTheCircle("more");
        List<String> shown = waitFor(tabs, "王强", "酒商号jsw1001", "0MB");
        assertTrue(shown.toString(), shown.contains("王强") && shown.contains("酒商号jsw1001") && shown.contains("0MB"));
        CheckBox sound = tabs.findViewById(R.id.setting_sound_check), vibration = tabs.findViewById(R.id.setting_vibration_check),
                quiet = tabs.findViewById(R.id.setting_quiet_check);
        // Sound and vibration start on and quiet mode starts off.
        assertTrue(sound.isChecked() && vibration.isChecked() && !quiet.isChecked());
        // Each click lands on the whole row layout, not the check box, and flips that box.
        tabs.findViewById(R.id.setting_sound_layout).performClick();
        tabs.findViewById(R.id.setting_vibration_layout).performClick();
        tabs.findViewById(R.id.setting_quiet_layout).performClick();
        assertFalse(sound.isChecked() || vibration.isChecked());
        assertTrue(quiet.isChecked());
        // The store keeps each switch as an int, 0 for off and 1 for on.
        assertEquals(0, DemoSimpleKVStore.getNeedSound());
        assertEquals(0, DemoSimpleKVStore.getNeedVibration());
        tabs.findViewById(R.id.setting_sound_layout).performClick();
        assertEquals(1, DemoSimpleKVStore.getNeedSound());

        // The account's contacts cache file must exist before clearing, so its removal below is a
        // real change.
        File cache = new File(IYWContactService.cacheDir("jsw1001"), "contacts.json");
        assertTrue(cache.isFile());
        tabs.findViewById(R.id.clear_cache_layout).performClick();
        assertFalse(cache.exists());
        // The size label reads 0MB after clearing.
        assertEquals("0MB", ((TextView) tabs.findViewById(R.id.cache_size)).getText().toString());

        // No avatar is stored, so the code popup must show after the avatar load fails.
        Screens.ripple(tabs.findViewById(R.id.user_code_rv));
        // The wait holds until any popup has been created, and the popup must then be showing.
        Screens.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void theBlackListSyncListsTheBlockedContactsOrSaysItIsEmpty() throws Exception {
        Activity tabs = openTabsFromTheCircle("more");
        waitFor(tabs, "王强");
        tabs.findViewById(R.id.sync_black_list).performClick();
        // With nothing blocked yet, sync only toasts the empty-list message.
        assertEquals("黑名单列表为空~", waitForToast());

        tabs.findViewById(R.id.tabs_contacts).performClick();
        waitFor(tabs, "张伟");
        longPressAndPick(tabs, "张伟", "加入黑名单");
        // The block toast is only drained here, not checked.
        waitForToast();
        tabs.findViewById(R.id.tabs_more).performClick();
        waitFor(tabs, "王强");
        // A reset is needed because `waitForToast` would otherwise return the block toast again.
        ShadowToast.reset();
        tabs.findViewById(R.id.sync_black_list).performClick();
        // Each blocked contact is listed as the app key joined to its id, with every entry ending
        // in a newline.
        assertEquals("YOUR_OPENIM_APP_KEYjsw1003\n", waitForToast());
        tabs.findViewById(R.id.tabs_contacts).performClick();
        waitFor(tabs, "张伟");
        longPressAndPick(tabs, "张伟", "移除黑名单");
        // Unblocking returns the contact to its starting state.
        assertEquals("移除黑名单成功", waitForToast());
    }

    @Test
    public void uploadingTheImLogSendsItToTheImServer() throws Exception {
        Activity tabs = openTabsFromTheCircle("more");
        waitFor(tabs, "王强");
        tabs.findViewById(R.id.more_upload_log).performClick();
        assertEquals("日志上传成功!", waitForToast());
        // The toast alone is not enough; the upload must also reach the IM server's log endpoint.
        assertTrue(backend.requests().toString(), backend.requests().contains("POST openim.example/logs"));
    }

    @Test
    public void logoutLeadsToTheImLoginWhichOnlyKnownAccountsPass() throws Exception {
        Activity tabs = openTabsFromTheCircle("more");
        waitFor(tabs, "王强");
        tabs.findViewById(R.id.more_logout).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Logout asks for confirmation, and only the positive button proceeds.
        assertEquals("确定退出登录吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("退出成功", waitForToast());
        assertTrue(tabs.isFinishing());
        Intent intent;
        while ((intent = shadowOf(tabs).getNextStartedActivity()).getComponent() == null) ;
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

        Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // The login form is read by position: child 0 is the account, child 1 the password and
        // child 2 the button.
        ViewGroup form = (ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        ShadowToast.reset();
        ((EditText) form.getChildAt(0)).setText("jsw9999");
        ((EditText) form.getChildAt(1)).setText("secret");
        form.getChildAt(2).performClick();
        // An account the server does not know fails with a toast.
        assertEquals("登录失败", waitForToast());
        ((EditText) form.getChildAt(0)).setText("jsw1001");
        form.getChildAt(2).performClick();
        // A known account finishes the login screen asynchronously, so the test polls for up to
        // about 30 seconds.
        for (int i = 0; i < 600 && !login.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A successful login opens the tabs activity again.
        assertEquals(FragmentTabs_.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
