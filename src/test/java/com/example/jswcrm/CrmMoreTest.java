/*
 * Exercises the CRM "more" page under Robolectric against BackendRule's recorded backend: who may
 * see the CRM module, the picker that adds people to that list, a company's application to settle
 * in, and the choice of goods batches for shipping. A @Before step signs in each test first. The
 * people tests share state through the backend. People picked and confirmed in
 * LookOverDepartmentActivity show up afterwards in a newly built AlreadySelectLookActivity, which
 * is how the second test checks that they were saved. The apply and batch tests check that an
 * empty form is refused with a toast before any valid submission finishes the screen.
 */
package com.example.jswcrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jswcrm.json.batch.BatchContent;
import com.example.jswcrm.ui.AlreadySelectLookActivity;
import com.example.jswcrm.ui.CRMHemoMoreActivity;
import com.example.jswcrm.ui.CreateEnterpriseActivity;
import com.example.jswcrm.ui.GoodsBatchListActivity;
import com.example.jswcrm.ui.LookOverDepartmentActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The CRM "more" page and who may use a module; a company applying to settle in; picking batches to ship. */
@RunWith(RobolectricTestRunner.class)
public class CrmMoreTest {
    /**
     * A new backend per test, so people added in one test are not seen by another.
     */
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Before
    public void signedIn() throws ReflectiveOperationException {
        Crm.signIn();
    }

    /**
     * The "more" page opens the visibility list with type "crm", and the seeded backend answers
     * with two people.
     */
    @Test
    public void moduleVisibilityListsWhoMayUseTheCrmAndLeadsToAddingPeople() throws Exception {
        CRMHemoMoreActivity more = Robolectric.buildActivity(CRMHemoMoreActivity.class).setup().get();
        more.findViewById(R.id.more_look_crm).performClick();
        Intent open = shadowOf(more).getNextStartedActivity();
        assertEquals("crm", open.getStringExtra("type"));
        AlreadySelectLookActivity look = Robolectric.buildActivity(AlreadySelectLookActivity.class, open).setup().get();
        assertEquals("可见人", ((TextView) look.findViewById(R.id.person_title)).getText().toString());
        RecyclerView people = look.findViewById(R.id.lookList);
        Crm.await(() -> Crm.count(people) == 2);
        // Row index 1 is the second person in the list.
        assertEquals("Wang Fang", ((TextView) Crm.row(people, 1).findViewById(R.id.product_attrs_title)).getText().toString());
        // The add button forwards "crm" as "address", which tells the picker which module's
        // visibility it is changing.
        Crm.tap(look.findViewById(R.id.contract_add));
        Intent add = shadowOf(look).getNextStartedActivity();
        assertEquals(LookOverDepartmentActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("crm", add.getStringExtra("address"));
    }

    @Test
    public void aDepartmentAndThenAPersonArePickedAndBothShowAsChosen() throws Exception {
        // type and selectType are both "1", and the picker's person fragment then lists three
        // rows.
        LookOverDepartmentActivity pick = Robolectric.buildActivity(LookOverDepartmentActivity.class, new Intent()
                .putExtra("type", "1").putExtra("selectType", "1").putExtra("address", "crm")).setup().get();
        RecyclerView rows = pick.findViewById(R.id.person_fragment).findViewById(R.id.person_xRecyclerView);
        Crm.await(() -> Crm.count(rows) == 3);
        // Rows 0 and 1 are picked: first a department, then a person.
        Crm.row(rows, 0).findViewById(R.id.look_over_person_select).performClick();
        Crm.row(rows, 1).findViewById(R.id.look_over_person_select).performClick();
        // Running the main looper's queued work lets the chosen list and the confirm button's
        // count update before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView chosen = Crm.rows(pick.findViewById(R.id.person_RecyclerView));
        // The chosen list's second child is the second pick.
        assertEquals("王经理", ((TextView) chosen.getChildAt(1).findViewById(R.id.client_name)).getText().toString());
        assertEquals("确定(2)", ((TextView) pick.findViewById(R.id.determine)).getText().toString());

        // Confirming saves the picks and closes the picker. A newly built visibility list then
        // holds the two seeded people plus the two added, four in all, with the new person last.
        pick.findViewById(R.id.determine).performClick();
        Crm.await(pick::isFinishing);
        AlreadySelectLookActivity look = Robolectric.buildActivity(AlreadySelectLookActivity.class, new Intent().putExtra("type", "crm")).setup().get();
        RecyclerView people = look.findViewById(R.id.lookList);
        Crm.await(() -> Crm.count(people) == 4);
        assertEquals("王经理", ((TextView) Crm.row(people, 3).findViewById(R.id.product_attrs_title)).getText().toString());
    }

    /**
     * Submitting with no company name only raises a toast, and the screen stays open.
     */
    @Test
    public void settlingInNeedsTheCompanyName() throws Exception {
        CreateEnterpriseActivity apply = Robolectric.buildActivity(CreateEnterpriseActivity.class).setup().get();
        apply.findViewById(R.id.create_enterprise_submit).performClick();
        assertEquals("请输入企业名称", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.create_enterprise_name)).setText("江南酒行有限公司");
        apply.findViewById(R.id.create_enterprise_submit).performClick();
        // With a name filled in, the submission completes and the screen finishes.
        Crm.await(apply::isFinishing);
        assertEquals("申请已提交", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Batches are listed for order o-1 from warehouse w-1, and two are returned.
     */
    @Test
    public void batchesToShipArePicked() throws Exception {
        GoodsBatchListActivity batches = Robolectric.buildActivity(GoodsBatchListActivity.class, new Intent()
                .putExtra("order", "o-1").putExtra("warehouse", "w-1").putExtra("type", "goods")).setup().get();
        ListView list = batches.findViewById(R.id.audit_staff);
        Crm.await(() -> list.getCount() == 2);
        // With nothing checked, confirming is refused with a toast.
        batches.findViewById(R.id.audit_staff_ok).performClick();
        assertEquals("请选择批次", ShadowToast.getTextOfLatestToast());
        list.setItemChecked(1, true);
        batches.findViewById(R.id.audit_staff_ok).performClick();
        // With only row 1 checked, the result list under "batchContents" has that batch at index
        // 0. The screen finishes at once, without waiting on any request.
        ArrayList<?> picked = (ArrayList<?>) shadowOf(batches).getResultIntent().getSerializableExtra("batchContents");
        assertEquals("PC-20261208", ((BatchContent) picked.get(0)).getBatch_code());
        assertTrue(batches.isFinishing());
    }
}
