/*
 * Tests the address book reached from the registration data screen. It also supplies helpers that
 * other tests in this package call: waitUntil polls the main looper, requested checks the
 * backend's request log, and texts gathers every text on a screen. The tests add an address
 * through the form and place picker, check the form's validation order, move the default mark
 * between the two stored addresses, and delete one. Each test opens a fresh book through
 * openAddressBook, which returns only after the first stored address is shown.
 */
package com.example.lovec.vintners.ui.quotation_system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.myinterface.Token_;

import com.example.lovec.vintners.ui.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The address book, reached from the registration data screen: list, add through the place picker, delete. */
@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    /**
     * Stores the token in preferences before each test, so every screen opens signed in.
     */
    @Before
    public void signedIn() {
        new Token_(RuntimeEnvironment.getApplication()).edit().accessToken().put("tok-13800000001").apply();
    }

    /**
     * Alternates 50 ms of looper time with 50 ms of real sleep, so both main-thread callbacks and
     * other threads advance. After 600 rounds, about 30 seconds, it stops without failing and
     * leaves the caller's assertion to report the timeout. It then idles once more.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Turns the checked reflection exception into an AssertionError, so the check fits inside a
     * BooleanSupplier for waitUntil.
     */
    static boolean requested(server.BackendRule backend, String part) {
        try {
            return backend.requests().toString().contains(part);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Walks the window from its decor view, parents before children, so EditTexts, Buttons and
     * attached list rows are all included.
     */
    static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(android.view.View view, List<String> out) {
        if (view instanceof android.widget.TextView) out.add(((android.widget.TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Reaches the book as a user would: clicking the address item on the data screen, then
     * building the activity from the intent that click started.
     */
    private AddressActivity_ openAddressBook() throws InterruptedException {
        UserAuthDataActivity_ data = Robolectric.buildActivity(UserAuthDataActivity_.class).setup().get();
        data.findViewById(R.id.user_auth_address).performClick();
        Intent started = shadowOf(data).getNextStartedActivity();
        AddressActivity_ book = Robolectric.buildActivity(AddressActivity_.class, started).setup().get();
        waitUntil(() -> texts(book).contains("山东省烟台市芝罘区南大街 88 号"));
        return book;
    }

    @Test
    public void addsAnAddressPickedOnTheMap() throws Exception {
        AddressActivity_ book = openAddressBook();
        assertTrue(texts(book).toString(), texts(book).contains("山东省青岛市市南区香港中路 10 号"));
        assertTrue(texts(book).contains("默认地址"));

        book.findViewById(R.id.add_new_address).performClick();
        // The form is started for a result. Its intent is kept so the result can be delivered back
        // to the book later.
        Intent add = shadowOf(book).getNextStartedActivityForResult().intent;
        NewAddressActivity_ form = Robolectric.buildActivity(NewAddressActivity_.class, add).setup().get();
        ((EditText) form.findViewById(R.id.new_address_userName)).setText("李娜");
        ((EditText) form.findViewById(R.id.new_address_phone)).setText("13800000002");

        BDLocation fix = new BDLocation();
        fix.setProvince("山东省");
        fix.setCity("济南市");
        fix.setDistrict("历下区");
        fix.setLatitude(36.65);
        fix.setLongitude(117.12);
        // This fix also carries coordinates and is set before the select click that leads into the
        // place picker.
        LocationClient.setLocation(fix);
        form.findViewById(R.id.new_address_selectAddress).performClick();
        Screens.pickPlace(form, "泉城路 1 号");

        form.findViewById(R.id.new_address_toSave).performClick();
        waitUntil(form::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests().contains("POST offer.vintner.example/api/sd/address"));

        // Only the result code is delivered. The wait below shows that the book then lists the new
        // address with its contact.
        shadowOf(book).receiveResult(add, Activity.RESULT_OK, null);
        waitUntil(() -> texts(book).contains("山东省济南市历下区泉城路 1 号"));
        assertTrue(texts(book).toString(), texts(book).contains("山东省济南市历下区泉城路 1 号"));
        assertTrue(texts(book).contains("李娜"));
    }

    @Test
    public void aFormWithoutAPlaceIsNotSent() {
        NewAddressActivity_ form = Robolectric.buildActivity(NewAddressActivity_.class).setup().get();
        ((EditText) form.findViewById(R.id.new_address_userName)).setText("李娜");
        // With only a name, the missing contact number is reported first. Once the number is
        // added, the missing place is reported.
        form.findViewById(R.id.new_address_toSave).performClick();
        assertEquals("请输入联系方式", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.new_address_phone)).setText("13800000002");
        form.findViewById(R.id.new_address_toSave).performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Searches only the rows currently attached to the RecyclerView. It returns the last row whose
     * address text matches, or null.
     */
    private static android.view.View row(AddressActivity_ book, String place) {
        android.support.v7.widget.RecyclerView list = book.findViewById(R.id.address_RecylerView);
        android.view.View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View child = list.getChildAt(i);
            android.widget.TextView address = child.findViewById(R.id.address_layout_Address);
            if (address != null && place.contentEquals(address.getText())) row = child;
        }
        return row;
    }

    private static String mark(AddressActivity_ book, String place) {
        return ((android.widget.TextView) row(book, place).findViewById(R.id.address_layout_selectText)).getText().toString();
    }

    @Test
    public void theAddressSetAsDefaultStaysTheOnlyDefault() throws Exception {
        String yantai = "山东省烟台市芝罘区南大街 88 号", qingdao = "山东省青岛市市南区香港中路 10 号";
        AddressActivity_ book = openAddressBook();
        row(book, qingdao).findViewById(R.id.address_layout_selectText).performClick();
        // The test waits for the click's PUT, then reopens the book, so the marks come from a
        // fresh load rather than from the old screen.
        waitUntil(() -> requested(backend, "PUT offer.vintner.example/api/sd/address/default?id=12"));
        book = openAddressBook();
        assertEquals("默认地址", mark(book, qingdao));
        // Exactly one row carries the default label, and the other shows the set-default label.
        assertEquals("设为默认", mark(book, yantai));

        row(book, yantai).findViewById(R.id.address_layout_selectText).performClick();
        waitUntil(() -> requested(backend, "PUT offer.vintner.example/api/sd/address/default?id=11"));
        book = openAddressBook();
        assertEquals("默认地址", mark(book, yantai));
        assertEquals("设为默认", mark(book, qingdao));
    }

    @Test
    public void deletesAnAddress() throws Exception {
        AddressActivity_ book = openAddressBook();
        row(book, "山东省青岛市市南区香港中路 10 号").findViewById(R.id.address_layout_button_delete).performClick();
        waitUntil(() -> !texts(book).contains("山东省青岛市市南区香港中路 10 号"));
        // Deleting the second row sends its id, 12, the same id its default change used.
        assertTrue(backend.requests().contains("DELETE offer.vintner.example/api/sd/address?id=12"));
        assertTrue(texts(book).contains("山东省烟台市芝罘区南大街 88 号"));
    }
}
