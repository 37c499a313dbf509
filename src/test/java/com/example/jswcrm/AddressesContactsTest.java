package com.example.jswcrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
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
import com.example.jswcrm.ui.LookAllAddressOrInformationActivity;
import com.example.jswcrm.ui.SelectionClassActivity;
import com.example.lovec.vintners.ui.quotation_system.ActivityLocationCoordinates_;
import com.google.gson.Gson;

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
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Before
    public void signedIn() throws ReflectiveOperationException {
        Crm.signIn();
    }

    static ComapnyDetailsContent customer() {
        return new Gson().fromJson("{\"customUuid\":\"cu-1\",\"name\":\"华东酒业\",\"constants\":[]}", ComapnyDetailsContent.class);
    }

    /** What SelectionClassActivity hands back when the user taps the given row. */
    static Intent pick(Intent open, int row) {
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
        Crm.await(() -> Crm.count(rows) == 2);
        View second = Crm.row(rows, 1);
        assertEquals("Wu Lei", ((TextView) second.findViewById(R.id.address_item_name)).getText().toString());

        second.findViewById(R.id.address_item_address_main).performClick();
        Crm.await(() -> "设置主地址成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.requests().contains("PUT 203.0.113.10_37777/api/customer/cu-1/address/a-2/primary"));

        Crm.tap(Crm.row(rows, 0).findViewById(R.id.address_item_address_delete));
        Crm.await(() -> Crm.count(rows) == 1);
        assertTrue(backend.requests().contains("DELETE 203.0.113.10_37777/api/customer/cu-1/address/a-1"));

        Crm.tap(Crm.row(rows, 0).findViewById(R.id.address_item_address_edit));
        Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
        AddAddressActivity address = Robolectric.buildActivity(AddAddressActivity.class, edit).setup().get();
        assertEquals("仓库地址", ((TextView) address.findViewById(R.id.company_address)).getText().toString());
        assertEquals("Wu Lei", ((EditText) address.findViewById(R.id.contact_name)).getText().toString());
    }

    @Test
    public void newAddressNeedsTypeAreaAndPlaceThenIsSaved() throws Exception {
        AddAddressActivity address = Robolectric.buildActivity(AddAddressActivity.class,
                new Intent().putExtra("id", "cu-1").putExtra("type", "1")).setup().get();
        Crm.tap(address.findViewById(R.id.address_preservation));
        assertEquals("请选择地址类型", ShadowToast.getTextOfLatestToast());

        Crm.tap(address.findViewById(R.id.select_company_address));
        Intent open = shadowOf(address).getNextStartedActivityForResult().intent;
        shadowOf(address).receiveResult(open, 101, pick(open, 1));
        assertEquals("门店地址", ((TextView) address.findViewById(R.id.company_address)).getText().toString());
        Crm.tap(address.findViewById(R.id.address_preservation));
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());

        Crm.tap(address.findViewById(R.id.provincialCity_rv));
        AlertDialog areas = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(areas).clickOnItem(3);
        assertEquals("浙江省 杭州市 西湖区", ((TextView) address.findViewById(R.id.provincialCity_tv)).getText().toString());
        assertEquals("310013", ((EditText) address.findViewById(R.id.address_postcode)).getText().toString());
        Crm.tap(address.findViewById(R.id.address_preservation));
        assertEquals("定位失败请重试", ShadowToast.getTextOfLatestToast());

        BDLocation fix = new BDLocation();
        fix.setProvince("浙江省");
        fix.setCity("杭州市");
        fix.setDistrict("西湖区");
        fix.setLatitude(30.28);
        fix.setLongitude(120.13);
        LocationClient.setLocation(fix);
        Crm.tap(address.findViewById(R.id.location_address_rv));
        Intent place = shadowOf(address).getNextStartedActivityForResult().intent;
        ActivityLocationCoordinates_ picker = Robolectric.buildActivity(ActivityLocationCoordinates_.class, place).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) picker.findViewById(com.example.lovec.vintners.R.id.location_coordinates_address)).setText("文三路 100 号");
        picker.findViewById(com.example.lovec.vintners.R.id.location_coordinates_ok).performClick();
        shadowOf(address).receiveResult(place, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("浙江省 杭州市 西湖区 文三路 100 号", ((TextView) address.findViewById(R.id.location_address_tv)).getText().toString());
        Crm.tap(address.findViewById(R.id.address_preservation));
        Crm.await(address::isFinishing);
        assertEquals(101, shadowOf(address).getResultCode());
        assertTrue(backend.requests().contains("POST 203.0.113.23_37777/api/customer/cu-1/address"));
    }

    @Test
    public void aTappedContactOpensTheContactFormForItsCustomer() throws Exception {
        ComapnyDetailsContent customer = new Gson().fromJson("{\"customUuid\":\"cu-1\",\"addresses\":[],\"constants\":[{\"realName\":\"Chen Gang\"}]}", ComapnyDetailsContent.class);
        LookAllAddressOrInformationActivity list = Robolectric.buildActivity(LookAllAddressOrInformationActivity.class,
                new Intent().putExtra("details", customer).putExtra("title", "联系人").putExtra("type", "2")).setup().get();
        Crm.tap(Crm.row(list.findViewById(R.id.address_or_information_list), 0).findViewById(R.id.constants_item));
        Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(AddContactPersonActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("cu-1", edit.getStringExtra("id"));
    }

    @Test
    public void newContactNeedsANameAndKeepsTheWaysToReachIt() throws Exception {
        AddContactPersonActivity contact = Robolectric.buildActivity(AddContactPersonActivity.class,
                new Intent().putExtra("id", "cu-1")).setup().get();
        Crm.tap(contact.findViewById(R.id.contactPeroson_preservation));
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());

        ((EditText) contact.findViewById(R.id.contactPeroson_name)).setText("Chen Gang");
        Crm.tap(contact.findViewById(R.id.contactPeroson_add));
        Intent open = shadowOf(contact).getNextStartedActivityForResult().intent;
        assertEquals("2", open.getStringExtra("type"));
        shadowOf(contact).receiveResult(open, 101, pick(open, 0));
        RecyclerView ways = Crm.rows(contact.findViewById(R.id.contactPeroson_list));
        assertEquals("手机", ((TextView) Crm.row(ways, 0).findViewById(R.id.information_item_title)).getText().toString());
        ((EditText) Crm.row(ways, 0).findViewById(R.id.information_item_value)).setText("13900000003");

        Crm.tap(contact.findViewById(R.id.contactPeroson_preservation));
        Crm.await(contact::isFinishing);
        assertEquals(101, shadowOf(contact).getResultCode());
        assertTrue(backend.requests().contains("PUT 203.0.113.10_37777/api/customer/cu-1/constant"));
    }
}
