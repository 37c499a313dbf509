/*
 * IM contacts-tab tests built on `ImTabsTest`. Each opens the IM tabs through the circle's IM
 * button, waits for the cached contacts, and then acts on the list. It checks letter grouping, the
 * fixed group and topic entries, chat and profile intents, name search, and the long-press menu's
 * block, remark and delete actions. It also uses the title-bar menu to find a user and to create a
 * group. Server effects are checked through the request log kept by the inherited backend rule.
 * Toast results are read with `waitForToast`, after the inherited helpers or an explicit reset
 * have cleared older toasts.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.mobileim.ChattingActivity;
import com.evronia.contact.ContactProfileActivity_;
import com.evronia.contact.FindContactActivity;
import com.evronia.tribe.InviteTribeMemberActivity;
import com.velrivex.activity.TopicFocusActivity_;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.ui.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class ContactsUICustomTest extends ImTabsTest {

    @Test
    public void theContactsTabListsTheImContactsByLetter() throws Exception {
        // Any argument other than "more" makes the helper tap the circle's main IM button.
        Activity tabs = openTabsFromTheCircle("");
        List<String> shown = waitFor(tabs, "我的群组", "关注的话题", "李娜", "王芳", "张伟", "赵敏");
        // The slice runs from the first fixed entry to the last name. Letter headers sit before
        // each group of names, and the groups are ordered L, W, Z.
        assertEquals(Arrays.asList("我的群组", "关注的话题", "L", "李娜", "W", "王芳", "Z", "张伟", "赵敏"),
                shown.subList(shown.indexOf("我的群组"), shown.indexOf("赵敏") + 1));
        assertTrue(backend.requests().toString(), backend.requests().contains("GET openim.example/contacts/jsw1001"));
    }

    @Test
    public void tappingTheFixedEntriesOpensGroupsAndTopicsAndAContactOpensTheChat() throws Exception {
        Activity tabs = openTabsFromTheCircle("");
        waitFor(tabs, "李娜");
        // A hold of 0 ms is a plain tap, while 1000 ms below opens the long-press menu.
        touch(tabs, "我的群组", 0);
        // The group entry's screen is read through `startedScreen`, which drops any started intent
        // that has no component.
        Intent intent = startedScreen(tabs);
        assertEquals(ContactProfileActivity_.class.getName(), intent.getComponent().getClassName());
        // The type extra tells the profile screen to show the group list.
        assertEquals("TribeFragment", intent.getStringExtra("type"));
        touch(tabs, "关注的话题", 0);
        assertEquals(TopicFocusActivity_.class.getName(), startedScreen(tabs).getComponent().getClassName());
        touch(tabs, "李娜", 0);
        // The chat intent is an action intent with no component, so it is read directly rather
        // than through `startedScreen`.
        intent = shadowOf(tabs).getNextStartedActivity();
        assertEquals("com.alibaba.mobileim.CHATTING", intent.getAction());
        assertEquals("jsw1002", intent.getStringExtra("userId"));
        // The profile helper, registered with the kit, opens the partner's profile from a head tap in the chat.
        Activity chat = Robolectric.buildActivity(ChattingActivity.class, intent).setup().get();
        // In the chat, the partner's head view is found by its user id text, and clicking it
        // starts the profile screen.
        find(chat.getWindow().getDecorView(), "jsw1002").performClick();
        intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(ContactProfileActivity_.class.getName(), intent.getComponent().getClassName());
        assertEquals("jsw1002", intent.getStringExtra("userId"));
        // Beyond the id, the profile intent carries the contact's display name.
        assertEquals("李娜", intent.getStringExtra("name"));
    }

    private static Intent startedScreen(Activity activity) {
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()).getComponent() == null) ;
        return intent;
    }

    @Test
    public void searchKeepsTheContactsWhoseNameHoldsTheText() throws Exception {
        Activity tabs = openTabsFromTheCircle("");
        waitFor(tabs, "李娜");
        ((EditText) tabs.findViewById(R.id.edit_autosearch)).setText("王");
        List<String> shown = waitFor(tabs, "王芳");
        assertTrue(shown.toString(), shown.contains("王芳"));
        assertFalse(shown.toString(), shown.contains("李娜") || shown.contains("张伟") || shown.contains("我的群组"));
        ((EditText) tabs.findViewById(R.id.edit_autosearch)).setText("");
        shown = waitFor(tabs, "我的群组", "李娜");
        assertTrue(shown.toString(), shown.contains("我的群组") && shown.contains("李娜") && shown.contains("王芳"));
    }

    @Test
    public void aContactFoundBySearchOpensItsChatAndItsMenu() throws Exception {
        Activity tabs = openTabsFromTheCircle("");
        waitFor(tabs, "李娜");
        ((EditText) tabs.findViewById(R.id.edit_autosearch)).setText("王");
        waitFor(tabs, "王芳");
        touch(tabs, "王芳", 0);
        Intent intent = shadowOf(tabs).getNextStartedActivity();
        assertEquals("com.alibaba.mobileim.CHATTING", intent.getAction());
        assertEquals("jsw1004", intent.getStringExtra("userId"));
        // After the short tap has opened the chat, a long hold on the same row opens its menu,
        // titled with the contact's name.
        touch(tabs, "王芳", 1000);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("王芳", shadowOf(menu).getTitle().toString());
        menu.dismiss();
    }

    @Test
    public void blockingAContactThenUnblockingIt() throws Exception {
        Activity tabs = openTabsFromTheCircle("");
        waitFor(tabs, "王芳");
        longPressAndPick(tabs, "王芳", "加入黑名单");
        // The block toast includes the contact's name, while the unblock toast does not.
        assertEquals("王芳加入黑名单成功", waitForToast());
        longPressAndPick(tabs, "王芳", "移除黑名单");
        assertEquals("移除黑名单成功", waitForToast());
        // The menu offering blocking again shows the unblock took effect. The latest dialog is
        // then dismissed.
        longPressAndPick(tabs, "王芳", "加入黑名单");
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
    }

    @Test
    public void renamingAContactShowsTheRemarkAndAnEmptyRemarkTheNameAgain() throws Exception {
        Activity tabs = openTabsFromTheCircle("");
        waitFor(tabs, "李娜");
        longPressAndPick(tabs, "李娜", "修改备注");
        rename("老李");
        assertEquals("修改备注成功", waitForToast());
        // Switching tabs away and back rebuilds the list, so the remark shows instead of the name.
        reopenContacts(tabs);
        List<String> shown = waitFor(tabs, "老李");
        assertTrue(shown.toString(), shown.contains("老李") && !shown.contains("李娜"));

        longPressAndPick(tabs, "老李", "修改备注");
        // An empty remark drops the alias. Its toast is only waited on, not asserted.
        rename("");
        waitForToast();
        reopenContacts(tabs);
        shown = waitFor(tabs, "李娜");
        assertTrue(shown.toString(), shown.contains("李娜"));
    }

    @Test
    public void deletingAContactTellsTheServerAndDropsItFromTheList() throws Exception {
        Activity tabs = openTabsFromTheCircle("");
        waitFor(tabs, "赵敏");
        longPressAndPick(tabs, "赵敏", "删除好友");
        assertEquals("删除好友成功", waitForToast());
        // Polls for up to about 30 seconds, because the removal request may reach the backend
        // after the toast.
        for (int i = 0; i < 600 && !backend.requests().contains("GET api.contacts-app.example/api/user/removefriends?uid=1005"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(backend.requests().toString(), backend.requests().contains("GET api.contacts-app.example/api/user/removefriends?uid=1005"));
        reopenContacts(tabs);
        List<String> shown = waitFor(tabs, "张伟");
        assertTrue(shown.toString(), shown.contains("张伟") && !shown.contains("赵敏"));
    }

    @Test
    public void addFriendFindsAUserByAccountAndOpensTheProfile() throws Exception {
        Activity tabs = openTabsFromTheCircle("");
        waitFor(tabs, "李娜");
        // Item 1 of the title-bar menu opens the find-contact screen.
        Activity find = startFromMenu(tabs, 1, FindContactActivity.class);
        // The form is read by position: child 0 is the account field and child 1 the search
        // button.
        ViewGroup form = (ViewGroup) ((ViewGroup) find.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("jsw9999");
        form.getChildAt(1).performClick();
        assertEquals("用户不存在", waitForToast());
        ((EditText) form.getChildAt(0)).setText("jsw1003");
        form.getChildAt(1).performClick();
        Intent profile = null;
        // Repeats until an intent with a component appears, idling the looper between tries.
        for (int i = 0; i < 600 && ((profile = shadowOf(find).getNextStartedActivity()) == null || profile.getComponent() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(ContactProfileActivity_.class.getName(), profile.getComponent().getClassName());
        assertEquals("张伟", profile.getStringExtra("name"));
        assertEquals("jsw1003", profile.getStringExtra("userId"));
    }

    @Test
    public void createGroupNeedsMembersAndCreatesTheGroupOnTheImServer() throws Exception {
        Activity tabs = openTabsFromTheCircle("");
        waitFor(tabs, "李娜");
        // Item 0 of the same menu opens the member picker for a new group.
        Activity invite = startFromMenu(tabs, 0, InviteTribeMemberActivity.class);
        ViewGroup form = (ViewGroup) ((ViewGroup) invite.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) form.getChildAt(0);
        View create = form.getChildAt(1);
        create.performClick();
        // Creating with nothing checked only raises the pick-members toast.
        assertEquals("请选择群成员", waitForToast());
        // `waitForToast` does not clear old toasts, so the first toast is reset here before the
        // second is read.
        ShadowToast.reset();
        list.setItemChecked(0, true);
        // Rows 0 and 2 become the members.
        list.setItemChecked(2, true);
        create.performClick();
        assertEquals("创建群组成功", waitForToast());
        assertTrue(invite.isFinishing());
        assertTrue(backend.requests().toString(), backend.requests().contains("POST openim.example/tribes/create"));
    }

    private Activity startFromMenu(Activity tabs, int item, Class<? extends Activity> screen) throws Exception {
        // The title button shows a popup whose content view is a `ListView` of entries.
        Screens.ripple(tabs.findViewById(R.id.title_button));
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The position is also passed as the row id, and no row view is given.
        menu.performItemClick(null, item, item);
        Intent intent = shadowOf(tabs).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Clearing toasts here means the next `waitForToast` sees only the new screen's toasts.
        ShadowToast.reset();
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void reopenContacts(Activity tabs) {
        // Idling between the two clicks lets the tab switch settle before the contacts tab is
        // rebuilt.
        tabs.findViewById(R.id.tabs_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.findViewById(R.id.tabs_contacts).performClick();
    }

    private static void rename(String remark) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(remark);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's work run before the toast is awaited.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
