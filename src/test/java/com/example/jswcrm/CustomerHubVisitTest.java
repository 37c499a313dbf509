/*
 * Tests the customer hub screen, its follow-on screens and the visit check-in under Robolectric,
 * against the backend that BackendRule serves and records. signIn replaces the signed-in
 * employee's authority, and its crmConfigs JSON decides which hub modules appear and whether a
 * face must be recognised before checking in. Each screen opens on the same customer built by
 * customer() and passed as the "details" extra. Before each test the location fix is reset to an
 * empty BDLocation, and only the check-in test sets a real one. Some tests cut off plain HTTP to
 * force failures. Others read private activity fields or scan live threads to see state the UI
 * does not show.
 */
package com.example.jswcrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.authority.authent.authority.Authority;
import com.example.control_library.comapny.ComapnyDetailsContent;
import com.example.jswcrm.json.visitClient.PunchTheClock;
import com.example.jswcrm.ui.ClientDetailsActivity;
import com.example.jswcrm.ui.ClientDetailsMoreActivity;
import com.example.jswcrm.ui.ClientGradeSettingActivity;
import com.example.jswcrm.ui.LdentifyPhotos_Activity;
import com.example.jswcrm.ui.LookAllPhotoActivity;
import com.example.jswcrm.ui.VisitClientListActivity;
import com.example.jswcrm.ui.VisitClietnActivity;
import com.example.lovec.vintners.ui.Screens;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The customer hub with its module gates, album and star rating, and a visit check-in under the face rule. */
@RunWith(RobolectricTestRunner.class)
public class CustomerHubVisitTest {
    /**
     * A new backend per test; requests() lists the calls it received.
     */
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    /**
     * crmConfigs is spliced raw into the authority JSON, so it must be a JSON value. "{}" gives no
     * modules and no face rule.
     */
    static void signIn(String crmConfigs) throws ReflectiveOperationException {
        Crm.signIn();
        // Parsed with Gson into Authority and set on the shared AuthorityBean, replacing whatever
        // Crm.signIn left there.
        AuthorityBean.getInstance().setAuthority(new Gson().fromJson("{\"content\":{\"employee\":{\"company_uuid\":\"c-0002\",\"staff_uuid\":\"s-0002\","
                + "\"uid\":1002,\"name\":\"Li Na\",\"company_info\":{\"company_uuid\":\"c-0002\",\"company_name\":\"Vintners Trading Co.\"}},"
                + "\"crmConfigs\":" + crmConfigs + "}}", Authority.class));
    }

    /**
     * The customer has one address with GPS coordinates, and its lat/long are what the check-in
     * test compares its location fix against.
     */
    static ComapnyDetailsContent customer() {
        return new Gson().fromJson("{\"customUuid\":\"cu-1\",\"name\":\"华东酒业\",\"level\":1,\"addresses\":[{\"id\":\"a-1\",\"address\":\"文三路 90 号\","
                + "\"gps\":{\"latitude\":30.2799,\"longitude\":120.1302}}]}", ComapnyDetailsContent.class);
    }

    private static ClientDetailsActivity hub() throws InterruptedException {
        ClientDetailsActivity hub = Robolectric.buildActivity(ClientDetailsActivity.class,
                new Intent().putExtra("type", "1").putExtra("details", customer())).setup().get();
        // The album entry becomes visible only after the customer's details have loaded, so its
        // visibility serves as the signal that the hub is ready.
        Crm.await(() -> hub.findViewById(R.id.look_all_album).getVisibility() == android.view.View.VISIBLE);
        return hub;
    }

    /**
     * Turns the checked exception into an AssertionError so the check can run inside a
     * BooleanSupplier lambda.
     */
    private boolean seen(String request) {
        try {
            return backend.requests().contains(request);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs before every test, so no test inherits an earlier test's location fix.
     */
    @Before
    public void noFix() {
        LocationClient.setLocation(new BDLocation());
    }

    @Test
    public void hubShowsOnlyTheModulesTheCompanyOpenedAndLeadsToAlbumAndStarRating() throws Exception {
        // Only crm_visit and crm_order are opened, so the visit and order buttons show while
        // contract and payment stay hidden.
        signIn("{\"modules\":[{\"moduleId\":\"crm_visit\",\"module\":{\"name\":\"拜访\"}},{\"moduleId\":\"crm_order\",\"module\":{\"name\":\"订单\"}}]}");
        ClientDetailsActivity hub = hub();
        // The backend holds two photos for this customer.
        assertEquals("查看全部照片 |  2", ((TextView) hub.findViewById(R.id.look_all_album_num)).getText().toString());
        assertEquals("Chen Gang", ((TextView) hub.findViewById(R.id.client_name)).getText().toString());
        assertEquals(android.view.View.VISIBLE, hub.findViewById(R.id.user_men).getVisibility());
        assertEquals(android.view.View.VISIBLE, hub.findViewById(R.id.visiting_customers).getVisibility());
        assertEquals(android.view.View.VISIBLE, hub.findViewById(R.id.visiting_order).getVisibility());
        assertEquals(android.view.View.GONE, hub.findViewById(R.id.visiting_contract).getVisibility());
        assertEquals(android.view.View.GONE, hub.findViewById(R.id.visiting_huikuan).getVisibility());

        Crm.tap(hub.findViewById(R.id.look_all_album));
        Intent album = shadowOf(hub).getNextStartedActivity();
        assertEquals(LookAllPhotoActivity.class.getName(), album.getComponent().getClassName());
        // Only checks that the album screen starts from the hub's intent without failing.
        Robolectric.buildActivity(LookAllPhotoActivity.class, album).setup();

        hub.findViewById(R.id.client_details_more).performClick();
        Intent more = shadowOf(hub).getNextStartedActivity();
        ClientDetailsMoreActivity moreScreen = Robolectric.buildActivity(ClientDetailsMoreActivity.class, more).setup().get();
        moreScreen.findViewById(R.id.more_grade).performClick();
        Intent grade = shadowOf(moreScreen).getNextStartedActivity();
        ClientGradeSettingActivity stars = Robolectric.buildActivity(ClientGradeSettingActivity.class, grade).setup().get();
        ((RatingBar) stars.findViewById(R.id.ratingBar)).setRating(4.5f);
        assertEquals("4.5星", ((TextView) stars.findViewById(R.id.stars_num)).getText().toString());
        Crm.tap(stars.findViewById(R.id.submit));
        Crm.await(stars::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The rating is posted to the star endpoint of customer cu-1.
        assertTrue(backend.requests().contains("POST 203.0.113.10_37777/api/customer/cu-1/star"));
    }

    private static String text(ClientDetailsActivity hub, int id) {
        return ((TextView) hub.findViewById(id)).getText().toString();
    }

    @Test
    public void anAliasAndAPhotoAreKeptOnTheCustomer() throws Exception {
        signIn("{}");
        ClientDetailsActivity hub = hub();
        // The customer already has one alias in nickname_1, so each new alias fills the next slot,
        // nickname_2 and then nickname_3.
        String[] aliases = {"东业", "HD"};
        int[] shownIn = {R.id.nickname_2, R.id.nickname_3};
        for (int i = 0; i < aliases.length; i++) {
            hub.findViewById(R.id.nickname_add).performClick();
            // Each add button opens a popup window, and the newest one is read from the
            // application shadow.
            View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            ((EditText) popup.findViewById(R.id.alias_content)).setText(aliases[i]);
            popup.findViewById(R.id.item_popupwindows_ok).performClick();
            String shown = "简称:" + aliases[i];
            int in = shownIn[i];
            Crm.await(() -> shown.equals(text(hub, in)));
        }
        // Feeds a picked PNG straight into the success callback; the photo count goes from 2 to 3
        // once the upload is done.
        hub.takeSuccess(Screens.picked(Screens.png("album")));
        Crm.await(() -> "查看全部照片 |  3".equals(text(hub, R.id.look_all_album_num)));

        // A second hub fetches everything again, which shows that the aliases and the photo were
        // saved on the backend, not only on the screen.
        ClientDetailsActivity reopened = hub();
        Crm.await(() -> "查看全部照片 |  3".equals(text(reopened, R.id.look_all_album_num)));
        assertEquals("简称:华东 简称:东业 简称:HD", text(reopened, R.id.nickname_1) + " " + text(reopened, R.id.nickname_2) + " " + text(reopened, R.id.nickname_3));
    }

    @Test
    public void withoutTheCustomersDetailsAnAliasWaitsAndAFailedPhotoSaysSo() throws Exception {
        signIn("{}");
        // With plain HTTP cut off the customer's details never arrive; settle then waits until the
        // failed requests have ended.
        server.BackendRule.plainHttpReachesNothing(true);
        ClientDetailsActivity hub = Robolectric.buildActivity(ClientDetailsActivity.class,
                new Intent().putExtra("type", "1").putExtra("details", customer())).setup().get();
        server.BackendRule.settle();
        hub.findViewById(R.id.nickname_add).performClick();
        // Without details, the add-alias button opens no popup at all.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        hub.takeSuccess(Screens.picked(Screens.png("album")));
        Crm.await(() -> "上传失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theContactIsCalledOnceWhenTheCallIsAllowed() throws Exception {
        signIn("{}");
        ClientDetailsActivity hub = hub();
        // Screens.callsOnceAllowed passes request code 0x101 and hub::callTask, and expects
        // exactly one call once the permission is granted.
        assertEquals(1, Screens.callsOnceAllowed(hub, hub, 0x101, hub::callTask));
    }

    @Test
    public void theSeededEmployeeReachesVisitOrderContractAndBusinessFromTheHub() throws Exception {
        // The seeded employee's modules make all four hub buttons visible.
        server.BackendRule.signInEmployee(1);
        ClientDetailsActivity hub = hub();
        for (int id : new int[]{R.id.visiting_customers, R.id.visiting_order, R.id.visiting_contract, R.id.visiting__businessInformation}) {
            assertEquals(android.view.View.VISIBLE, hub.findViewById(id).getVisibility());
        }
    }

    @Test
    public void hubWithoutModulesHidesTheModuleButtons() throws Exception {
        signIn("{}");
        assertEquals(android.view.View.GONE, hub().findViewById(R.id.user_men).getVisibility());
    }

    @Test
    public void aVisitPhotoThatFailsToUploadOffersToTryAgain() throws Exception {
        // Face recognition is off, so a visit photo is uploaded directly; the photo path is set
        // and plain HTTP is cut before getLuban runs, so the upload fails.
        signIn("{\"faceRecognition\":false}");
        VisitClietnActivity visit = Robolectric.buildActivity(VisitClietnActivity.class,
                new Intent().putExtra("type", "1").putExtra("details", customer())).setup().get();
        com.example.jswcrm.method.LdentifyPhotos.getInstance().setPath(Screens.png("face").getPath());
        server.BackendRule.plainHttpReachesNothing(true);
        visit.getLuban();
        // The retry prompt is a dialog, and its text is looked up in the dialog's view tree.
        Crm.await(() -> ShadowDialog.getLatestDialog() != null
                && Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "照片上传失败是否重试?") != null);
    }

    @Test
    public void theVisitClockTicksOnOneThreadUntilTheScreenCloses() throws Exception {
        signIn("{\"faceRecognition\":true}");
        // After signing in with faceRecognition true, the authority is then set to null for the
        // rest of this test.
        AuthorityBean.getInstance().setAuthority(null);
        // A snapshot taken beforehand, so threads left running by earlier tests are not counted.
        java.util.Set<Thread> before = ticking();
        org.robolectric.android.controller.ActivityController<VisitClietnActivity> visit = Robolectric.buildActivity(VisitClietnActivity.class,
                new Intent().putExtra("type", "1").putExtra("details", customer())).setup();
        // Both broadcasts are delivered synchronously. Even with the two extra triggers, exactly
        // one new clock thread may appear.
        android.support.v4.content.LocalBroadcastManager.getInstance(visit.get()).sendBroadcastSync(new Intent("refresh"));
        android.support.v4.content.LocalBroadcastManager.getInstance(visit.get()).sendBroadcastSync(new Intent("photos"));
        Crm.settle();
        java.util.Set<Thread> mine = ticking();
        mine.removeAll(before);
        assertEquals(1, mine.size());
        visit.destroy();
        // Destroying the screen must end the clock thread.
        Crm.await(() -> !mine.iterator().next().isAlive());
    }

    /** The threads now running the visit screen's clock. */
    private static java.util.Set<Thread> ticking() {
        java.util.Set<Thread> threads = new java.util.HashSet<>();
        // A thread counts if any frame is VisitClietnActivity's own run method. The class name
        // must match exactly, so a run in an inner or anonymous class would not be counted.
        Thread.getAllStackTraces().forEach((thread, frames) -> {
            for (StackTraceElement frame : frames) {
                if (frame.getClassName().equals(VisitClietnActivity.class.getName()) && frame.getMethodName().equals("run")) threads.add(thread);
            }
        });
        return threads;
    }

    @Test
    public void checkInNeedsARecognisedFaceThenChecksInAndOut() throws Exception {
        // Face recognition is required, and miniWhenLong 30 becomes the "30 minutes at least"
        // label.
        signIn("{\"faceRecognition\":true,\"miniWhenLong\":30}");
        BDLocation fix = new BDLocation();
        // The fix is a few tens of metres from the customer's stored GPS point.
        fix.setLatitude(30.2801);
        fix.setLongitude(120.1305);
        LocationClient.setLocation(fix);
        VisitClietnActivity visit = Robolectric.buildActivity(VisitClietnActivity.class,
                new Intent().putExtra("type", "1").putExtra("details", customer())).setup().get();
        assertEquals("拜访时间不少于30分钟", ((TextView) visit.findViewById(R.id.time_limit)).getText().toString());
        Crm.await(() -> "文三路 90 号".equals(((TextView) visit.findViewById(R.id.visit_client_address)).getText().toString()));
        // Once the address is known, the screen opens the selfie screen by itself.
        Crm.await(() -> shadowOf(visit).peekNextStartedActivity() != null);
        Intent selfie = shadowOf(visit).getNextStartedActivity();
        assertEquals(LdentifyPhotos_Activity.class.getName(), selfie.getComponent().getClassName());

        // Before a face is recognised, tapping start only shows a dialog and posts no visit.
        visit.findViewById(R.id.visit_client_time_start).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(backend.requests().contains("POST 203.0.113.10_37777/api/customer-visit"));

        LdentifyPhotos_Activity camera = Robolectric.buildActivity(LdentifyPhotos_Activity.class, selfie).setup().get();
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        // Writes a 64×64 PNG where the camera intent's EXTRA_OUTPUT Uri points, as a real camera
        // would, and then reports RESULT_OK.
        try (FileOutputStream out = new FileOutputStream(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()))) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        Crm.await(() -> seen("POST 203.0.113.10_37777/api/upload/face-recognition.json"));
        // The private field score becomes true once the backend has recognised the face, and only
        // then may the visit start.
        java.lang.reflect.Field score = VisitClietnActivity.class.getDeclaredField("score");
        score.setAccessible(true);
        Crm.await(() -> {
            try {
                return (Boolean) score.get(visit);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });

        visit.findViewById(R.id.visit_client_time_start).performClick();
        Crm.await(() -> "打卡成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(android.view.View.VISIBLE, visit.findViewById(R.id.visit_client_time_end).getVisibility());
        // A newly built screen shows the end button again, so the open visit is restored from the
        // backend.
        VisitClietnActivity reopened = Robolectric.buildActivity(VisitClietnActivity.class, visit.getIntent()).setup().get();
        Crm.await(() -> reopened.findViewById(R.id.visit_client_time_end).getVisibility() == android.view.View.VISIBLE);
        // This customer's visit list has two rows and the newest is in progress; the list for all
        // customers has three.
        assertEquals("拜访中", lastVisit("1", 2, R.id.visit_item_status));
        assertEquals("华东酒业", lastVisit("0", 3, R.id.visit_item_name));

        visit.findViewById(R.id.visit_client_time_end).performClick();
        Crm.await(() -> "结束打卡成功".equals(ShadowToast.getTextOfLatestToast()));
        java.lang.reflect.Field clock = VisitClietnActivity.class.getDeclaredField("punchTheClock");
        clock.setAccessible(true);
        // Ending posts to the visit's own URL, and its uuid is taken from the private
        // punchTheClock field filled in at check-in.
        assertTrue(backend.requests().contains("POST 203.0.113.10_37777/api/customer-visit/" + ((PunchTheClock) clock.get(visit)).getContent().getUuid()));
        assertEquals("已完成", lastVisit("1", 2, R.id.visit_item_status));
        assertTrue(lastVisit("0", 3, R.id.visit_item_end).startsWith("结束："));
    }

    /** 拜访记录 (type "0" all customers', "1" this customer's) opened anew: the last of its rows, once there are that many. */
    private static String lastVisit(String type, int rows, int id) throws Exception {
        // The screen is built anew for each call, so it always shows the backend's current
        // records.
        VisitClientListActivity visits = Robolectric.buildActivity(VisitClientListActivity.class, new Intent().putExtra("type", type)
                .putExtra("customUuid", "cu-1").putExtra("details", customer())).setup().get();
        RecyclerView list = visits.findViewById(R.id.client_xRecyclerView);
        // Waits until the list holds exactly rows entries, so a list that has not yet reloaded is
        // never read.
        Crm.await(() -> Crm.count(list) == rows);
        return ((TextView) Crm.row(list, rows - 1).findViewById(id)).getText().toString();
    }
}
