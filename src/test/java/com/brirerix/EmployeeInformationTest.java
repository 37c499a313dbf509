package com.brirerix;

import static com.example.lovec.vintners.ui.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.token.MyToken;
import com.example.cloudlibrary.ui.AddWarehouseActivity;
import com.example.cloudlibrary.ui.SelectPersonActivity;
import com.example.control_library.MyTabButtonPlus;
import com.example.jswcrm.ui.CRMSettingsActivity;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.myinterface.Token_;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The founder's account screen: its settings entries, a warehouse's colleagues picked, and signing out. */
@RunWith(RobolectricTestRunner.class)
public class EmployeeInformationTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    private EmployeeInformationActivity info;

    @Before
    public void founderOpensHisAccount() throws Exception {
        server.BackendRule.signInEmployee(2);
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.brirerix.EmployeeInformationActivity_")
                .putExtra("content", AuthorityBean.getInstance().getAuthority().getContent()).putExtra("type", "2");
        info = Robolectric.buildActivity(EmployeeInformationActivity_.class, intent).setup().get();
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theFounderSeesTheCompanySettings() {
        assertEquals("Zhang Wei", ((TextView) info.findViewById(R.id.employee_invitation_name)).getText().toString());
        assertEquals(View.GONE, info.findViewById(R.id.staffing).getVisibility());
        info.findViewById(R.id.crmsetting).performClick();
        assertEquals(CRMSettingsActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWarehouseGetsItsColleaguesPickedButNeedsAName() throws Exception {
        info.findViewById(R.id.warehouse_setting).performClick();
        AddWarehouseActivity warehouse = Robolectric.buildActivity(AddWarehouseActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        warehouse.preservation(null);
        assertEquals("请输入仓库名称", ShadowToast.getTextOfLatestToast());

        warehouse.findViewById(R.id.person_in_charge).performClick();
        Intent pick = shadowOf(warehouse).getNextStartedActivity();
        final SelectPersonActivity people = Robolectric.buildActivity(SelectPersonActivity.class, pick).setup().get();
        final RecyclerView list = people.findViewById(R.id.sp_xRecyclerView);
        server.BackendRule.await(() -> list.getAdapter().getItemCount() == 4);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        tap(list.getChildAt(2));
        tap(people.findViewById(R.id.select_person));
        shadowOf(warehouse).receiveResult(pick, shadowOf(people).getResultCode(), shadowOf(people).getResultIntent());
        assertEquals("Wang Fang", ((MyTabButtonPlus) warehouse.findViewById(R.id.person_in_charge)).getContent());
    }

    @Test
    public void signingOutForgetsTheAccount() throws Exception {
        Token_ token = new Token_(RuntimeEnvironment.getApplication());
        token.edit().accessToken().put("tok-13800000003").apply();
        tap(info.findViewById(R.id.personaldata_Cancellation));
        Dialog confirm = ShadowDialog.getLatestDialog();
        withText(confirm.getWindow().getDecorView(), "确定").performClick();
        assertNull(AuthorityBean.getInstance().getAuthority());
        assertNull(MyToken.getInstance().getMapToken());
        assertEquals("", token.accessToken().getOr(""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(info.isFinishing());
    }
}
