/*
 * Tests the interview flow against the recorded backend: booking a slot on the card list, checking
 * in by scanning a company code, rebooking a passed interview from the position list, and the
 * signed-out empty state. InterviewFragment is hosted in a plain FragmentActivity. Cards are read
 * either from laid-out holders or from holders created and bound by hand. The slot text is rebuilt
 * with period, so it matches whatever DateUtils produces. Each test signs out and then signs in
 * user 13800000001.
 */
package com.solnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.tool.quotation_system.DateUtils;
import com.example.lovec.vintners.ui.ScanQRCodeActivity_;
import com.solnevan.fragment.InterviewFragment;
import com.solnevan.ui.PositionListActivity_;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The interview tab: book a time slot, and rebook an interview whose slot has passed. */
@RunWith(RobolectricTestRunner.class)
public class InterviewTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Before
    public void signedIn() throws ReflectiveOperationException {
        Recruit.signedOut();
        Recruit.signedIn("13800000001");
    }

    /**
     * Counts the recorded requests that contain the substring, so the tests can assert a request
     * was sent exactly once or at least twice.
     */
    private int count(String request) {
        try {
            int n = 0;
            for (String r : backend.requests()) {
                if (r.contains(request)) n++;
            }
            return n;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void booksAnInterviewSlot() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be looked up right away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new InterviewFragment(), "0").commitNow();
        final RecyclerView cards = (RecyclerView) host.findViewById(R.id.speedRecyclerView);
        // Waiting for a holder at position 0 as well as a count of 3 makes sure the first card has
        // been laid out before it is read.
        Recruit.await(() -> cards.getAdapter().getItemCount() == 3 && cards.findViewHolderForAdapterPosition(0) != null);
        View card = cards.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("销售经理", ((TextView) card.findViewById(R.id.interviews_title)).getText().toString());
        RadioGroup slots = (RadioGroup) card.findViewById(R.id.interviews_joblist);
        assertEquals(2, slots.getChildCount());

        // Submitting with no slot checked only shows a toast. No aboutfaceapply request is sent.
        card.findViewById(R.id.interviews_submit).performClick();
        assertEquals("请选择预约时间段。", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("aboutfaceapply"));

        // Checks the radio button whose view id is 2. The booking that follows carries infoId=502
        // for it.
        slots.check(2);
        card.findViewById(R.id.interviews_submit).performClick();
        Recruit.await(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));
        // The booking goes to the recruit-app host with company 7, post 101 and slot 502, and it
        // must be sent only once.
        assertEquals(1, count("POST api.recruit-app.example/api/job/aboutfaceapply?companyId=7&postId=101&infoId=502"));
        // At least two list loads, the first load plus the reload after booking, show that the
        // list was refreshed.
        Recruit.await(() -> count("POST api.recruit.example/api/job/aboutfacelist") >= 2);
        // reloaded, the card shows the booked slot and offers 签到
        Recruit.await(() -> booked(cards, 0, "已预约: " + period(1893542400, 1893546000)));

        // 签到: the company's code lists the booked post; signing it in shows on the card
        card(cards, 0).findViewById(R.id.interviews_register).performClick();
        // The 签到 click starts the scanner. Its intent is captured and then used to build
        // ScanQRCodeActivity_ by hand.
        Intent scan = shadowOf(host).getNextStartedActivity();
        // Camera permission is granted so the scanner does not stop to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // The scan result is supplied through the "zxing.scan" system property as JSON whose
        // company field is Base64 of "7". The finally block clears the property so no other test
        // scans the same code.
        System.setProperty("zxing.scan", "{\"company\": \"" + Base64.encodeToString("7".getBytes(), Base64.NO_WRAP) + "\"}");
        try {
            Robolectric.buildActivity(ScanQRCodeActivity_.class, scan).setup();
        } finally {
            System.clearProperty("zxing.scan");
        }
        // The post-list dialog appears after the scan is handled, so the test waits for a dialog
        // that has the list view.
        Recruit.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.positionList_RecyclerView) != null);
        Dialog posts = ShadowDialog.getLatestDialog();
        RecyclerView list = (RecyclerView) posts.findViewById(R.id.positionList_RecyclerView);
        // The dialog's list must be measured and laid out before getChildAt returns the checkbox
        // rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // The company's code lists one post, the booked 销售经理.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("销售经理", ((CheckBox) list.getChildAt(0)).getText().toString());
        ((CheckBox) list.getChildAt(0)).setChecked(true);
        posts.findViewById(R.id.interviews_register).performClick();
        Recruit.await(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        // The card is fetched again on each poll, because the reload after check-in can rebind
        // position 0 to another holder.
        Recruit.await(() -> card(cards, 0) != null && card(cards, 0).findViewById(R.id.interviews_InterviewProcess).getVisibility() == View.VISIBLE);
        TextView step = (TextView) ((ViewGroup) card(cards, 0).findViewById(R.id.interviews_InterviewProcess)).getChildAt(0);
        // The text is passed as the assertion message so a failure shows what the step said.
        assertTrue(step.getText().toString(), step.getText().toString().startsWith("已签到"));
    }

    /**
     * Returns null while the position has no laid-out holder, so the await conditions can poll
     * safely.
     */
    private static View card(RecyclerView cards, int position) {
        RecyclerView.ViewHolder holder = cards.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The card shows a booked slot and its 签到. */
    private static boolean booked(RecyclerView cards, int position, String slot) {
        // A card counts as booked only when its slot text matches exactly and the register button
        // is visible.
        View card = card(cards, position);
        return card != null && slot.equals(((TextView) card.findViewById(R.id.interviews_BookingSuccess)).getText().toString())
                && card.findViewById(R.id.interviews_register).getVisibility() == View.VISIBLE;
    }

    /**
     * Takes times in seconds and multiplies them by 1000 for DateUtils. The start shows date and
     * time and the end shows time only. The pairs used here are 3600 s apart, a one-hour slot.
     */
    private static String period(long start, long end) {
        return DateUtils.formatDate(start * 1000L, "yyyy-MM-dd HH:mm") + " - " + DateUtils.formatDate(end * 1000L, "HH:mm");
    }

    @Test
    public void aBookedInterviewIsCheckedInByScanningTheCompanysCode() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new InterviewFragment(), "0").commitNow();
        final RecyclerView cards = (RecyclerView) host.findViewById(R.id.speedRecyclerView);
        Recruit.await(() -> cards.getAdapter().getItemCount() == 3);
        // A holder of view type 0 is created and bound to position 2 by hand, so the third card
        // can be read without scrolling the list.
        RecyclerView.ViewHolder booked = cards.getAdapter().createViewHolder(cards, 0);
        cards.getAdapter().bindViewHolder(booked, 2);
        // On a booked card the slot choices and the resubmit control are hidden.
        assertEquals(View.GONE, booked.itemView.findViewById(R.id.interviews_joblist).getVisibility());
        assertEquals(View.GONE, booked.itemView.findViewById(R.id.interviews_Resubmit).getVisibility());
        booked.itemView.findViewById(R.id.interviews_register).performClick();
        Intent scan = shadowOf(host).getNextStartedActivity();
        assertEquals("com.example.lovec.vintners.ui.ScanQRCodeActivity_", scan.getComponent().getClassName());
        // The register click opens ScanQRCodeActivity_ with status 1 and that card's company id,
        // "9".
        assertEquals(1, scan.getIntExtra("status", 0));
        assertEquals("9", scan.getStringExtra("companyId"));
    }

    @Test
    public void rebooksAPassedInterview() throws Exception {
        // The generated intent builder passes company 8, interview 9002 and post 102 to the
        // position list, as a passed interview's rebook would.
        Intent intent = PositionListActivity_.intent(RuntimeEnvironment.getApplication())
                .compantId("8").int_id("9002").postId("102").get();
        PositionListActivity_ a = Robolectric.buildActivity(PositionListActivity_.class, intent).setup().get();
        final TextView title = (TextView) a.findViewById(R.id.interviews_title);
        Recruit.await(() -> "品酒师".contentEquals(title.getText()));
        RadioGroup slots = (RadioGroup) a.findViewById(R.id.interviews_joblist);
        assertEquals(2, slots.getChildCount());
        slots.check(2);
        a.findViewById(R.id.interviews_submit).performClick();
        Recruit.await(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));
        // Booking from the position list goes to the jobsite host with slot 602. The activity then
        // finishes by itself.
        assertEquals(1, count("POST api.jobsite.example/api/job/aboutfaceapply?companyId=8&postId=102&infoId=602"));
        Recruit.await(a::isFinishing);

        // the interview tab now shows 品酒师 booked for 602
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new InterviewFragment(), "0").commitNow();
        final RecyclerView cards = (RecyclerView) host.findViewById(R.id.speedRecyclerView);
        Recruit.await(() -> cards.getAdapter().getItemCount() == 3 && cards.findViewHolderForAdapterPosition(0) != null);
        // Position 1 is bound into a hand-made holder. Its slot text must equal the rebooked
        // slot's period, with register visible.
        RecyclerView.ViewHolder rebooked = cards.getAdapter().createViewHolder(cards, 0);
        cards.getAdapter().bindViewHolder(rebooked, 1);
        assertEquals("已预约: " + period(1893628800, 1893632400),
                ((TextView) rebooked.itemView.findViewById(R.id.interviews_BookingSuccess)).getText().toString());
        assertEquals(View.VISIBLE, rebooked.itemView.findViewById(R.id.interviews_register).getVisibility());
    }

    @Test
    public void aSignedOutUserSeesTheEmptyState() throws Exception {
        // Signing out again overrides the sign-in from the @Before method.
        Recruit.signedOut();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new InterviewFragment(), "0").commitNow();
        // the list is refused: the app offers to sign in again, and shows its empty state
        Recruit.await(() -> ShadowDialog.getLatestDialog() != null);
        // Idling the main looper once more lets the empty-state update that follows the dialog run
        // before the icon is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, host.findViewById(R.id.img_icon).getVisibility());
    }
}
