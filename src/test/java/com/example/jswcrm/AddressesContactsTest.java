/*
 * Covers a customer's addresses and contacts against the test backend. Address rows can be made
 * primary or default, deleted, opened for editing and added through a form whose checks run in
 * order. Contacts are added from the customer's page, together with their ways of being reached.
 * Forms are opened from the intents their parent screen started, and their results are handed back
 * with receiveResult. Each change is then checked three ways: in the backend's request log, on the
 * page the result was handed to, and again after that page is reopened so the data comes from the
 * backend.
 */
package com.example.jswcrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.example.control_library.comapny.ComapnyDetailsContent;
import com.example.jswcrm.ui.AddAddressActivity;
import com.example.jswcrm.ui.AddContactPersonActivity;
import com.example.jswcrm.ui.ClientDetailsActivity;
import com.example.jswcrm.ui.LookAllAddressOrInformationActivity;
import com.example.jswcrm.ui.SelectionClassActivity;
import com.google.gson.Gson;

import com.example.lovec.vintners.ui.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A customer's addresses (primary, default, delete, edit, add) and contacts (add). */
@RunWith(RobolectricTestRunner.class)
public class AddressesContactsTest {
    /**
     * Keeps a log of requests, which are matched as method plus the host and port string as
     * logged, plus the path.
     */
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Before
    public void signedIn() throws ReflectiveOperationException {
        Crm.signIn();
    }

    /**
     * Customer cu-1 with an empty contact list; its addresses come from the backend.
     */
    static ComapnyDetailsContent customer() {
        return new Gson().fromJson("{\"customUuid\":\"cu-1\",\"name\":\"华东酒业\",\"constants\":[]}", ComapnyDetailsContent.class);
    }

    /** The customer's page as 我的客户 opens it for the customer with that id. */
    private static ClientDetailsActivity hub(String id) {
        ComapnyDetailsContent row = new Gson().fromJson("{\"customUuid\":\"" + id + "\"}", ComapnyDetailsContent.class);
        return Robolectric.buildActivity(ClientDetailsActivity.class, new Intent().putExtra("type", "1").putExtra("details", row)).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Whether the row's 主地址 or 默认地址 shows as set. */
    private static boolean flagged(View row, int id) {
        // Index 0 of the compound drawables is the left one; a row counts as set when that
        // drawable was created from dzxx_zdz_mr.
        return shadowOf(((TextView) row.findViewById(id)).getCompoundDrawables()[0]).getCreatedFromResId() == R.drawable.dzxx_zdz_mr;
    }

    /** What SelectionClassActivity hands back when the user taps the given row. */
    static Intent pick(Intent open, int row) {
        // Runs the class picker on the intent the form started, taps the given row and returns the
        // intent it sets as its result, ready to be passed to receiveResult.
        SelectionClassActivity classes = Robolectric.buildActivity(SelectionClassActivity.class, open).setup().get();
        ListView list = classes.findViewById(R.id.selection_class_list);
        shadowOf(list).performItemClick(row);
        return shadowOf(classes).getResultIntent();
    }

    @Test
    public void addressesAreMadePrimaryAndDeletedAndOpenForEditing() throws Exception {
        LookAllAddressOrInformationActivity list = Robolectric.buildActivity(LookAllAddressOrInformationActivity.class,
                new Intent().putExtra("details", customer()).putExtra("title", "地址管理").putExtra("type", "1")).setup().get();
        RecyclerView rows = list.findViewById(R.id.address_or_information_list);
        // cu-1 starts with two addresses, and Wu Lei is on the second one.
        Crm.await(() -> Crm.count(rows) == 2);
        View second = Crm.row(rows, 1);
        assertEquals("Wu Lei", ((TextView) second.findViewById(R.id.address_item_name)).getText().toString());

        second.findViewById(R.id.address_item_address_main).performClick();
        Crm.await(() -> "设置主地址成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.requests().contains("PUT 203.0.113.10_37777/api/customer/cu-1/address/a-2/primary"));
        Crm.row(rows, 1).findViewById(R.id.address_item_address_default).performClick();
        Crm.await(() -> "设置默认地址成功".equals(ShadowToast.getTextOfLatestToast()));
        // A fresh screen reloads from the backend, so the flags must now sit on the second address
        // only.
        RecyclerView reopened = Robolectric.buildActivity(LookAllAddressOrInformationActivity.class, list.getIntent()).setup().get()
                .findViewById(R.id.address_or_information_list);
        Crm.await(() -> Crm.count(reopened) == 2);
        assertFalse(flagged(Crm.row(reopened, 0), R.id.address_item_address_main) || flagged(Crm.row(reopened, 0), R.id.address_item_address_default));
        assertTrue(flagged(Crm.row(reopened, 1), R.id.address_item_address_main) && flagged(Crm.row(reopened, 1), R.id.address_item_address_default));

        // Deleting the first address (a-1) shrinks the open list to one row; a reopened list shows
        // Wu Lei's address as the one left.
        Crm.tap(Crm.row(rows, 0).findViewById(R.id.address_item_address_delete));
        Crm.await(() -> Crm.count(rows) == 1);
        assertTrue(backend.requests().contains("DELETE 203.0.113.10_37777/api/customer/cu-1/address/a-1"));
        RecyclerView left = Robolectric.buildActivity(LookAllAddressOrInformationActivity.class, list.getIntent()).setup().get()
                .findViewById(R.id.address_or_information_list);
        Crm.await(() -> Crm.count(left) == 1);
        assertEquals("Wu Lei", ((TextView) Crm.row(left, 0).findViewById(R.id.address_item_name)).getText().toString());

        // Editing the remaining address opens the form already filled with its type and contact.
        Crm.tap(Crm.row(rows, 0).findViewById(R.id.address_item_address_edit));
        Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
        AddAddressActivity address = Robolectric.buildActivity(AddAddressActivity.class, edit).setup().get();
        assertEquals("仓库地址", ((TextView) address.findViewById(R.id.company_address)).getText().toString());
        assertEquals("Wu Lei", ((EditText) address.findViewById(R.id.contact_name)).getText().toString());
    }

    @Test
    public void newAddressNeedsTypeAreaAndPlaceThenIsSaved() throws Exception {
        // 滨江酒行 has no address yet, 华东酒业 has two
        for (String[] customer : new String[][]{{"cu-2", "滨江路 8 号", "Xu Ming", "1"}, {"cu-1", "文三路 100 号", "Sun Li", "3"}}) {
            newAddress(customer[0], customer[1], customer[2], Integer.parseInt(customer[3]));
        }
    }

    private void newAddress(String customer, String place, String contact, int addresses) throws Exception {
        ClientDetailsActivity hub = hub(customer);
        Crm.tap(hub.findViewById(R.id.add_address));
        Intent form = shadowOf(hub).getNextStartedActivityForResult().intent;
        AddAddressActivity address = Robolectric.buildActivity(AddAddressActivity.class, form).setup().get();
        // Saving checks the type first, then the area, then the located place, and each toast
        // names the first thing missing.
        Crm.tap(address.findViewById(R.id.address_preservation));
        assertEquals("请选择地址类型", ShadowToast.getTextOfLatestToast());

        Crm.tap(address.findViewById(R.id.select_company_address));
        Intent open = shadowOf(address).getNextStartedActivityForResult().intent;
        // Picker row 1 gives the type 门店地址, returned with result code 101.
        shadowOf(address).receiveResult(open, 101, pick(open, 1));
        assertEquals("门店地址", ((TextView) address.findViewById(R.id.company_address)).getText().toString());
        Crm.tap(address.findViewById(R.id.address_preservation));
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());

        Crm.tap(address.findViewById(R.id.provincialCity_rv));
        AlertDialog areas = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Area item 3 fills in the province, city and district, and the postcode 310013 along with
        // them.
        shadowOf(areas).clickOnItem(3);
        assertEquals("浙江省 杭州市 西湖区", ((TextView) address.findViewById(R.id.provincialCity_tv)).getText().toString());
        assertEquals("310013", ((EditText) address.findViewById(R.id.address_postcode)).getText().toString());
        Crm.tap(address.findViewById(R.id.address_preservation));
        // Without a location fix, saving stops here.
        assertEquals("定位失败请重试", ShadowToast.getTextOfLatestToast());

        BDLocation fix = new BDLocation();
        fix.setProvince("浙江省");
        fix.setCity("杭州市");
        fix.setDistrict("西湖区");
        fix.setLatitude(30.28);
        fix.setLongitude(120.13);
        // Gives the location client this fix in Hangzhou before the place is picked.
        LocationClient.setLocation(fix);
        Crm.tap(address.findViewById(R.id.location_address_rv));
        Screens.pickPlace(address, place);
        // The picked place is shown after the area text, separated by a space.
        assertEquals("浙江省 杭州市 西湖区 " + place, ((TextView) address.findViewById(R.id.location_address_tv)).getText().toString());
        ((EditText) address.findViewById(R.id.contact_name)).setText(contact);
        Crm.tap(address.findViewById(R.id.address_preservation));
        Crm.await(address::isFinishing);
        assertEquals(101, shadowOf(address).getResultCode());
        assertTrue(backend.requests().contains("POST 203.0.113.23_37777/api/customer/" + customer + "/address"));

        // Hands the form's answer back to the page, which updates its count straight away; a page
        // reopened afterwards must load the same count from the backend.
        shadowOf(hub).receiveResult(form, 101, shadowOf(address).getResultIntent());
        assertEquals("查看全部地址 |  " + addresses, text(hub, R.id.look_all_address_num));
        ClientDetailsActivity reopened = hub(customer);
        Crm.await(() -> ("查看全部地址 |  " + addresses).equals(text(reopened, R.id.look_all_address_num)));
        Crm.tap(reopened.findViewById(R.id.look_all_address));
        LookAllAddressOrInformationActivity all = Robolectric.buildActivity(LookAllAddressOrInformationActivity.class,
                shadowOf(reopened).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView rows = all.findViewById(R.id.address_or_information_list);
        Crm.await(() -> Crm.count(rows) == addresses);
        // The new address is the last row, and it shows the contact typed in.
        assertEquals(contact, ((TextView) Crm.row(rows, addresses - 1).findViewById(R.id.address_item_name)).getText().toString());
    }

    @Test
    public void aTappedContactOpensTheContactFormForItsCustomer() throws Exception {
        // A customer with no addresses and one contact, passed in directly.
        ComapnyDetailsContent customer = new Gson().fromJson("{\"customUuid\":\"cu-1\",\"addresses\":[],\"constants\":[{\"realName\":\"Chen Gang\"}]}", ComapnyDetailsContent.class);
        LookAllAddressOrInformationActivity list = Robolectric.buildActivity(LookAllAddressOrInformationActivity.class,
                new Intent().putExtra("details", customer).putExtra("title", "联系人").putExtra("type", "2")).setup().get();
        Crm.tap(Crm.row(list.findViewById(R.id.address_or_information_list), 0).findViewById(R.id.constants_item));
        Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(AddContactPersonActivity.class.getName(), edit.getComponent().getClassName());
        // The contact form receives the customer's uuid under "id".
        assertEquals("cu-1", edit.getStringExtra("id"));
    }

    /** 添加联系人 from the customer's page: the form with the name typed. */
    private static AddContactPersonActivity contactForm(ClientDetailsActivity hub, String name) throws Exception {
        Crm.tap(hub.findViewById(R.id.add_contacts));
        AddContactPersonActivity contact = Robolectric.buildActivity(AddContactPersonActivity.class,
                shadowOf(hub).getNextStartedActivityForResult().intent).setup().get();
        // Saving with no name shows the name prompt first.
        Crm.tap(contact.findViewById(R.id.contactPeroson_preservation));
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        ((EditText) contact.findViewById(R.id.contactPeroson_name)).setText(name);
        return contact;
    }

    /** The form saved, its answer handed back to the page. */
    private static void save(ClientDetailsActivity hub, AddContactPersonActivity contact) throws Exception {
        Crm.tap(contact.findViewById(R.id.contactPeroson_preservation));
        Crm.await(contact::isFinishing);
        assertEquals(101, shadowOf(contact).getResultCode());
        // The page receives the form's result with result code 101, as it would on returning from
        // the form.
        shadowOf(hub).receiveResult(contact.getIntent(), 101, shadowOf(contact).getResultIntent());
    }

    @Test
    public void newContactNeedsANameAndKeepsTheWaysToReachIt() throws Exception {
        ClientDetailsActivity hub = hub("cu-1");
        AddContactPersonActivity contact = contactForm(hub, "Zhou Qi");
        Crm.tap(contact.findViewById(R.id.contactPeroson_add));
        Intent open = shadowOf(contact).getNextStartedActivityForResult().intent;
        // The picker opens with type "2" for ways of reaching a contact; row 0 is 手机.
        assertEquals("2", open.getStringExtra("type"));
        shadowOf(contact).receiveResult(open, 101, pick(open, 0));
        RecyclerView ways = Crm.rows(contact.findViewById(R.id.contactPeroson_list));
        assertEquals("手机", ((TextView) Crm.row(ways, 0).findViewById(R.id.information_item_title)).getText().toString());
        ((EditText) Crm.row(ways, 0).findViewById(R.id.information_item_value)).setText("13900000003");
        ((EditText) contact.findViewById(R.id.contactPeroson_hobby)).setText("品酒");
        save(hub, contact);
        assertTrue(backend.requests().contains("PUT 203.0.113.10_37777/api/customer/cu-1/constant"));
        // Reads the stored customer back and checks that the hobby was saved in the new contact's
        // profile.
        com.google.gson.JsonArray kept = com.google.gson.JsonParser.parseString(com.example.oa.OaScreens.read("http://203.0.113.10:37777/api/customer/cu-1"))
                .getAsJsonObject().getAsJsonObject("content").getAsJsonArray("constants");
        assertEquals("品酒", kept.get(kept.size() - 1).getAsJsonObject().getAsJsonObject("profile").get("hobby").getAsString());
        // cu-1's contact count goes to 2 on the page that received the result, and again after a
        // reload.
        assertEquals("查看全部联系人 |  2", text(hub, R.id.look_all_contacts_num));
        ClientDetailsActivity reopened = hub("cu-1");
        Crm.await(() -> "查看全部联系人 |  2".equals(text(reopened, R.id.look_all_contacts_num)));
        Crm.tap(reopened.findViewById(R.id.look_all_contacts));
        LookAllAddressOrInformationActivity all = Robolectric.buildActivity(LookAllAddressOrInformationActivity.class,
                shadowOf(reopened).getNextStartedActivity()).setup().get();
        RecyclerView rows = all.findViewById(R.id.address_or_information_list);
        assertEquals("Zhou Qi", ((TextView) Crm.row(rows, 1).findViewById(R.id.constants_item_name)).getText().toString());

        // one with no way to reach him, on a customer with no contact yet
        ClientDetailsActivity other = hub("cu-2");
        save(other, contactForm(other, "Xu Ming"));
        // The page's client_name shows the saved contact's name, both at once and after the page
        // is reopened.
        assertEquals("Xu Ming", text(other, R.id.client_name));
        ClientDetailsActivity again = hub("cu-2");
        Crm.await(() -> "Xu Ming".equals(text(again, R.id.client_name)));
    }
}
