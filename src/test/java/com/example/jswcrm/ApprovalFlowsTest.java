package com.example.jswcrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.jswcrm.ui.ContractAuditActivity;
import com.example.jswcrm.ui.MySubmittedActivity;
import com.example.jswcrm.ui.WaitingApprovalContractActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My submitted flows, the flows waiting for my approval, and approving one. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalFlowsTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Before
    public void signedIn() throws ReflectiveOperationException {
        Crm.signIn();
    }

    private static Intent flows(Class<? extends Activity> screen, String type) {
        return new Intent().setClassName("com.example.lovec.vintners", screen.getName())
                .putExtra("type", type).putExtra("style", "customer");
    }

    private static String row(RecyclerView list, int i, int id) {
        return ((TextView) Crm.row(list, i).findViewById(id)).getText().toString();
    }

    @Test
    public void mySubmittedFlowsShowOnlyCustomerFlowsNewestLastAndOpenTheAudit() throws Exception {
        MySubmittedActivity screen = Robolectric.buildActivity(MySubmittedActivity.class, flows(MySubmittedActivity.class, "mine")).setup().get();
        RecyclerView list = screen.findViewById(R.id.wac_list);
        Crm.await(() -> Crm.count(list) == 2);
        Crm.rows(list);
        assertEquals("我提交的", ((TextView) screen.findViewById(R.id.wac_title)).getText().toString());
        assertEquals("合同审批: 北方名酒", row(list, 0, R.id.my_submitted_title));
        assertEquals("已驳回", row(list, 0, R.id.my_submitted_status));
        assertEquals("审批中", row(list, 1, R.id.my_submitted_status));
        assertEquals(View.GONE, screen.findViewById(R.id.my_wac_list).getVisibility());

        Crm.tap(Crm.row(list, 1));
        Intent audit = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ContractAuditActivity.class.getName(), audit.getComponent().getClassName());
        assertEquals("fi-1", audit.getStringExtra("fiuuid"));
        assertEquals("InAudit", audit.getStringExtra("status"));
    }

    @Test
    public void approverAgreesToAWaitingFlowAndTheListIsAskedToReload() throws Exception {
        WaitingApprovalContractActivity waiting = Robolectric.buildActivity(WaitingApprovalContractActivity.class,
                flows(WaitingApprovalContractActivity.class, "check")).setup().get();
        RecyclerView list = waiting.findViewById(R.id.wac_list);
        Crm.await(() -> Crm.count(list) == 1);
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.my_wac_list).getVisibility());
        Crm.tap(Crm.row(list, 0));
        Intent open = shadowOf(waiting).getNextStartedActivityForResult().intent;

        ContractAuditActivity audit = Robolectric.buildActivity(ContractAuditActivity.class, open).setup().get();
        TextView title = audit.findViewById(R.id.audit_title);
        Crm.await(() -> title.getText().length() > 0);
        assertEquals("合同审批: 江南酒行", title.getText().toString());
        Crm.tap(audit.findViewById(R.id.audit_agree));
        Crm.await(audit::isFinishing);
        assertEquals(101, shadowOf(audit).getResultCode());
        assertEquals("审批已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests().contains("POST 203.0.113.10_37777/api/oa/flow-instance/fi-4/check"));

        Crm.tap(waiting.findViewById(R.id.my_wac_list));
        Intent done = shadowOf(waiting).getNextStartedActivity();
        assertEquals(MySubmittedActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("finish", done.getStringExtra("type"));
    }

    @Test
    public void submitterSeesNoApproveButtonsAndAnEmptyCopyListShowsTheEmptyPage() throws Exception {
        Intent mine = new Intent().putExtra("fiuuid", "fi-1").putExtra("type", "mine").putExtra("status", "InAudit");
        ContractAuditActivity audit = Robolectric.buildActivity(ContractAuditActivity.class, mine).setup().get();
        assertEquals(View.GONE, audit.findViewById(R.id.audit_buttons).getVisibility());

        WaitingApprovalContractActivity cc = Robolectric.buildActivity(WaitingApprovalContractActivity.class,
                flows(WaitingApprovalContractActivity.class, "cc")).setup().get();
        Crm.await(() -> cc.findViewById(R.id.wac_loding).getVisibility() == View.VISIBLE);
        assertEquals("抄送我的", ((TextView) cc.findViewById(R.id.wac_title)).getText().toString());
        assertEquals(View.GONE, cc.findViewById(R.id.my_wac_list).getVisibility());
    }
}
