/*
 * Opens the pending-work screen with a type extra and checks what its adapter lists. The private
 * open() drives the main looper until the adapter holds the wanted number of rows, then checks the
 * title for that type. The first test then checks the newest-first order and types into the search
 * box to check the filter. The second test opens type 1 and reads the one notice it lists.
 */
package com.example.cloudlibrary.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.example.base_library.token.MyToken;
import com.example.cloudlibrary.R;
import com.example.cloudlibrary.adapter.UntreatedWorkAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Pending work and notices: listed newest first, filtered by the search text. */
@RunWith(RobolectricTestRunner.class)
public class UntreatedWorkTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Before
    public void signedIn() throws Exception {
        // Each test starts with an access token already set, before any screen is built.
        MyToken.getInstance().setMapToken(Collections.singletonMap("access_token", "tok-13800000002"));
    }

    private static UntreatedWorkActivity open(int type, int rows) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UntreatedWorkActivity.class)
                .putExtra("number", 2).putExtra("type", type);
        UntreatedWorkActivity a = Robolectric.buildActivity(UntreatedWorkActivity.class, intent).setup().get();
        // The loop allows at most 1500 rounds of 20 ms, about 30 s, and stops as soon as the
        // adapter reaches rows.
        for (int i = 0; i < 1500 && a.adapter.getItemCount() < rows; i++) {
            Thread.sleep(20);
            // Idling the main looper runs the callbacks posted to it, and those callbacks fill the
            // adapter.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Type 0 must show the pending-work title and any other type the notices title, so a wrong
        // type fails here before any row is checked.
        assertEquals(type == 0 ? "未处理工作" : "通知消息", ((TextView) a.findViewById(R.id.uw_title)).getText().toString());
        return a;
    }

    @Test
    public void pendingWorkIsListedNewestFirstAndFiltered() throws Exception {
        UntreatedWorkActivity a = open(0, 2);
        UntreatedWorkAdapter adapter = a.adapter;
        assertEquals(2, adapter.getItemCount());
        assertEquals("入库 窖藏五年", adapter.getUntreateds().get(0).getTitle());
        ((EditText) a.findViewById(R.id.client_search)).setText("无此项");
        // A query that matches nothing still leaves both rows, so the filter falls back to the
        // full list rather than emptying it.
        assertEquals(2, adapter.getItemCount());
        ((EditText) a.findViewById(R.id.client_search)).setText("审批");
        assertEquals(1, adapter.getItemCount());
        assertEquals("审批 张三的请假", adapter.getUntreateds().get(0).getTitle());
        ((EditText) a.findViewById(R.id.client_search)).setText("入库");
        assertEquals("入库 窖藏五年", adapter.getUntreateds().get(0).getTitle());
        ((EditText) a.findViewById(R.id.client_search)).setText("");
        // Clearing the search text brings back the full count of 2.
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void noticesComeFromTheReminders() throws Exception {
        // Type 1 waits for a single row, because the notices list holds one reminder.
        UntreatedWorkAdapter adapter = open(1, 1).adapter;
        assertEquals(1, adapter.getItemCount());
        assertEquals("订单已发货", adapter.getUntreateds().get(0).getTitle());
    }

}
