/*
 * Drives the contract-approval screens under Robolectric against the backend that BackendRule
 * serves and records. Every test first signs in through Crm.signIn. The flows helper builds a list
 * screen's launch intent, and its "type" extra picks the list: "mine", "check", "cc" or "finish".
 * The decide helper takes one row through the audit screen and hands result code 101 back to the
 * list, which is what lets the list show the new status. The tests rely on the backend's seeded
 * flows: two submitted, two waiting, and three decided once both waiting flows are settled.
 */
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
    /**
     * A fresh rule per test; backend.requests() later gives the calls it saw as "METHOD
     * host_port/path" strings.
     */
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Before
    public void signedIn() throws ReflectiveOperationException {
        Crm.signIn();
    }

    /**
     * setClassName takes the application package and the screen's full class name. "style" is
     * always "customer" here, and "type" alone varies between tests.
     */
    private static Intent flows(Class<? extends Activity> screen, String type) {
        return new Intent().setClassName("com.example.lovec.vintners", screen.getName())
                .putExtra("type", type).putExtra("style", "customer");
    }

    /**
     * Crm.row lays the list out first and skips an XRecyclerView's header, so i counts only data
     * rows.
     */
    private static String row(RecyclerView list, int i, int id) {
        return ((TextView) Crm.row(list, i).findViewById(id)).getText().toString();
    }

    @Test
    public void mySubmittedFlowsShowOnlyCustomerFlowsNewestLastAndOpenTheAudit() throws Exception {
        MySubmittedActivity screen = Robolectric.buildActivity(MySubmittedActivity.class, flows(MySubmittedActivity.class, "mine")).setup().get();
        RecyclerView list = screen.findViewById(R.id.wac_list);
        // Rows arrive from the backend asynchronously, so the test waits for both before reading
        // them; the rows call then lays them out so their views exist.
        Crm.await(() -> Crm.count(list) == 2);
        Crm.rows(list);
        assertEquals("我提交的", ((TextView) screen.findViewById(R.id.wac_title)).getText().toString());
        assertEquals("合同审批: 北方名酒", row(list, 0, R.id.my_submitted_title));
        assertEquals("已驳回", row(list, 0, R.id.my_submitted_status));
        assertEquals("审批中", row(list, 1, R.id.my_submitted_status));
        // In "mine" mode the link to decided flows is hidden; in "check" mode it is visible.
        assertEquals(View.GONE, screen.findViewById(R.id.my_wac_list).getVisibility());

        // The audit screen is started for a result, and its extras carry the flow id and its
        // current state.
        Crm.tap(Crm.row(list, 1));
        Intent audit = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ContractAuditActivity.class.getName(), audit.getComponent().getClassName());
        assertEquals("fi-1", audit.getStringExtra("fiuuid"));
        assertEquals("InAudit", audit.getStringExtra("status"));
    }

    /** Opens row i's audit from the list, taps agree or reject, and hands the result back as the app does. */
    private static Intent decide(MySubmittedActivity screen, RecyclerView list, int i, int button, String title) throws Exception {
        // The audit screen is built from the very intent the list started, so it sees the same
        // fiuuid and status extras.
        Crm.tap(Crm.row(list, i));
        Intent open = shadowOf(screen).getNextStartedActivityForResult().intent;
        ContractAuditActivity audit = Robolectric.buildActivity(ContractAuditActivity.class, open).setup().get();
        TextView shown = audit.findViewById(R.id.audit_title);
        // The title loads asynchronously, so the test waits for non-empty text before comparing
        // it.
        Crm.await(() -> shown.getText().length() > 0);
        assertEquals(title, shown.getText().toString());
        Crm.tap(audit.findViewById(button));
        Crm.await(audit::isFinishing);
        assertEquals(101, shadowOf(audit).getResultCode());
        assertEquals("审批已提交", ShadowToast.getTextOfLatestToast());
        // Delivers 101 to the list screen's onActivityResult without a real activity stack. The
        // caller then waits for the row's status to change.
        shadowOf(screen).receiveResult(open, 101, null);
        return open;
    }

    @Test
    public void approverAgreesAndRejectsWaitingFlowsAndTheirNewStatusIsKept() throws Exception {
        // decide is declared for MySubmittedActivity and is called with this screen, so
        // WaitingApprovalContractActivity must be a subclass of it.
        WaitingApprovalContractActivity waiting = Robolectric.buildActivity(WaitingApprovalContractActivity.class,
                flows(WaitingApprovalContractActivity.class, "check")).setup().get();
        RecyclerView list = waiting.findViewById(R.id.wac_list);
        Crm.await(() -> Crm.count(list) == 2);
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.my_wac_list).getVisibility());
        decide(waiting, list, 0, R.id.audit_agree, "合同审批: 江南酒行");
        // Agreeing to row 0 posts to the check endpoint of flow fi-4.
        assertTrue(backend.requests().contains("POST 203.0.113.10_37777/api/oa/flow-instance/fi-4/check"));
        Crm.await(() -> "已结束".equals(row(list, 0, R.id.my_submitted_status)));
        decide(waiting, list, 1, R.id.audit_reject, "合同审批: 南方酒庄");
        Crm.await(() -> "已驳回".equals(row(list, 1, R.id.my_submitted_status)));

        // A decided flow reopens with status "Audited", and the audit screen then hides both
        // decision buttons.
        Crm.tap(Crm.row(list, 0));
        Intent again = shadowOf(waiting).getNextStartedActivityForResult().intent;
        assertEquals("Audited", again.getStringExtra("status"));
        ContractAuditActivity reopened = Robolectric.buildActivity(ContractAuditActivity.class, again).setup().get();
        assertEquals(View.GONE, reopened.findViewById(R.id.audit_buttons).getVisibility());

        // This link opens the "finish" list. It holds three decided flows, with the one just
        // rejected first.
        Crm.tap(waiting.findViewById(R.id.my_wac_list));
        Intent done = shadowOf(waiting).getNextStartedActivity();
        assertEquals(MySubmittedActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("finish", done.getStringExtra("type"));
        MySubmittedActivity finished = Robolectric.buildActivity(MySubmittedActivity.class, done).setup().get();
        RecyclerView decided = finished.findViewById(R.id.wac_list);
        Crm.await(() -> Crm.count(decided) == 3);
        assertEquals("合同审批: 南方酒庄", row(decided, 0, R.id.my_submitted_title));
        assertEquals("已驳回", row(decided, 0, R.id.my_submitted_status));
        assertEquals("已结束", row(decided, 1, R.id.my_submitted_status));
    }

    @Test
    public void submitterSeesNoApproveButtonsAndAnEmptyCopyListShowsTheEmptyPage() throws Exception {
        // A submitter opening their own flow that is still InAudit still gets no decision buttons.
        Intent mine = new Intent().putExtra("fiuuid", "fi-1").putExtra("type", "mine").putExtra("status", "InAudit");
        ContractAuditActivity audit = Robolectric.buildActivity(ContractAuditActivity.class, mine).setup().get();
        assertEquals(View.GONE, audit.findViewById(R.id.audit_buttons).getVisibility());

        WaitingApprovalContractActivity cc = Robolectric.buildActivity(WaitingApprovalContractActivity.class,
                flows(WaitingApprovalContractActivity.class, "cc")).setup().get();
        // With nothing copied to this user, the "cc" list shows its empty page and hides the
        // decided-flows link.
        Crm.await(() -> cc.findViewById(R.id.wac_loding).getVisibility() == View.VISIBLE);
        assertEquals("抄送我的", ((TextView) cc.findViewById(R.id.wac_title)).getText().toString());
        assertEquals(View.GONE, cc.findViewById(R.id.my_wac_list).getVisibility());
    }
}
