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
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.authority.authent.authority.Authority;
import com.example.control_library.comapny.ComapnyDetailsContent;
import com.example.jswcrm.ui.ClientDetailsActivity;
import com.example.jswcrm.ui.ClientDetailsMoreActivity;
import com.example.jswcrm.ui.ClientGradeSettingActivity;
import com.example.jswcrm.ui.LdentifyPhotos_Activity;
import com.example.jswcrm.ui.LookAllPhotoActivity;
import com.example.jswcrm.ui.VisitClietnActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The customer hub with its module gates, album and star rating, and a visit check-in under the face rule. */
@RunWith(RobolectricTestRunner.class)
public class CustomerHubVisitTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    static void signIn(String crmConfigs) throws ReflectiveOperationException {
        Crm.signIn();
        AuthorityBean.getInstance().setAuthority(new Gson().fromJson("{\"content\":{\"employee\":{\"company_uuid\":\"c-0002\",\"staff_uuid\":\"s-0002\","
                + "\"uid\":1002,\"name\":\"Li Na\",\"company_info\":{\"company_uuid\":\"c-0002\",\"company_name\":\"Vintners Trading Co.\"}},"
                + "\"crmConfigs\":" + crmConfigs + "}}", Authority.class));
    }

    static ComapnyDetailsContent customer() {
        return new Gson().fromJson("{\"customUuid\":\"cu-1\",\"name\":\"华东酒业\",\"level\":1,\"addresses\":[{\"id\":\"a-1\",\"address\":\"文三路 90 号\","
                + "\"gps\":{\"latitude\":30.2799,\"longitude\":120.1302}}]}", ComapnyDetailsContent.class);
    }

    private static ClientDetailsActivity hub() throws InterruptedException {
        ClientDetailsActivity hub = Robolectric.buildActivity(ClientDetailsActivity.class,
                new Intent().putExtra("type", "1").putExtra("details", customer())).setup().get();
        Crm.await(() -> hub.findViewById(R.id.look_all_album).getVisibility() == android.view.View.VISIBLE);
        return hub;
    }

    private boolean seen(String request) {
        try {
            return backend.requests().contains(request);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Before
    public void noFix() {
        LocationClient.setLocation(new BDLocation());
    }

    @Test
    public void hubShowsOnlyTheModulesTheCompanyOpenedAndLeadsToAlbumAndStarRating() throws Exception {
        signIn("{\"modules\":[{\"moduleId\":\"crm_visit\",\"module\":{\"name\":\"拜访\"}},{\"moduleId\":\"crm_order\",\"module\":{\"name\":\"订单\"}}]}");
        ClientDetailsActivity hub = hub();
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
        assertTrue(backend.requests().contains("POST 203.0.113.10_37777/api/customer/cu-1/star"));
    }

    @Test
    public void theSeededEmployeeReachesVisitOrderContractAndBusinessFromTheHub() throws Exception {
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
    public void checkInNeedsARecognisedFaceThenChecksInAndOut() throws Exception {
        signIn("{\"faceRecognition\":true,\"miniWhenLong\":30}");
        BDLocation fix = new BDLocation();
        fix.setLatitude(30.2801);
        fix.setLongitude(120.1305);
        LocationClient.setLocation(fix);
        VisitClietnActivity visit = Robolectric.buildActivity(VisitClietnActivity.class,
                new Intent().putExtra("type", "1").putExtra("details", customer())).setup().get();
        assertEquals("拜访时间不少于30分钟", ((TextView) visit.findViewById(R.id.time_limit)).getText().toString());
        Crm.await(() -> "文三路 90 号".equals(((TextView) visit.findViewById(R.id.visit_client_address)).getText().toString()));
        Crm.await(() -> shadowOf(visit).peekNextStartedActivity() != null);
        Intent selfie = shadowOf(visit).getNextStartedActivity();
        assertEquals(LdentifyPhotos_Activity.class.getName(), selfie.getComponent().getClassName());

        visit.findViewById(R.id.visit_client_time_start).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(backend.requests().contains("POST 203.0.113.10_37777/api/customer-visit"));

        LdentifyPhotos_Activity camera = Robolectric.buildActivity(LdentifyPhotos_Activity.class, selfie).setup().get();
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        try (FileOutputStream out = new FileOutputStream(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()))) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        Crm.await(() -> seen("POST 203.0.113.10_37777/api/upload/face-recognition.json"));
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
        visit.findViewById(R.id.visit_client_time_end).performClick();
        Crm.await(() -> "结束打卡成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.requests().contains("POST 203.0.113.10_37777/api/customer-visit/v-1"));
    }
}
