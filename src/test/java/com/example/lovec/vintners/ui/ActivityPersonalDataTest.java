/*
 * Drives the profile screen with Robolectric against the BackendRule server, after signedIn stores
 * a signed-in account, a profile for uid 1001 and an access token. Most tests open the screen
 * through open, which waits for the referral code to load so later checks see real data. The tests
 * then check the shown name and number and the QR card popup, the return from sign-in when no
 * profile is cached, the referral row's navigation, the avatar pick, crop and upload loop, and
 * sign-out. The GetHeadBitmap and UserInformation singletons are state the screen reads, so tests
 * set them before clicking.
 */
package com.example.lovec.vintners.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.widget.TextView;

import com.example.base_library.userInfo.UserInformation;
import com.example.control_library.MyTabButtonPlus;
import com.example.data_library.GetHeadBitmap;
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

import java.io.File;
import java.time.Duration;

/** The profile screen: what it shows, the QR card, a new avatar, signing out. */
@RunWith(RobolectricTestRunner.class)
public class ActivityPersonalDataTest {
    /**
     * JUnit applies the rule around each test; the tests read the requests it has received through
     * requests().
     */
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    /**
     * Runs before each test: uid 1001 in the profile is what the screen turns into the number
     * jsw1001 and the code JSW1001 asserted below.
     */
    @Before
    public void signedIn() throws ReflectiveOperationException {
        Account.signedIn("13800000001");
        Account.profile("{\"uid\": 1001, \"username\": \"13800000001\", \"authorities\": []}");
        new Token_(RuntimeEnvironment.getApplication()).edit().accessToken().put("tok-13800000001").apply();
    }

    /**
     * Builds the screen through create, start and resume, then polls until the referral row holds
     * JSW1001, which shows the profile response has arrived; a read before that could see empty
     * fields.
     */
    private static ActivityPersonalData_ open() throws InterruptedException {
        ActivityPersonalData_ screen = Robolectric.buildActivity(ActivityPersonalData_.class).setup().get();
        MyTabButtonPlus code = (MyTabButtonPlus) screen.findViewById(R.id.recommendationCode);
        Account.await(() -> "JSW1001".equals(code.getContent()));
        return screen;
    }

    @Test
    public void theProfileAndTheQrCardShowTheUser() throws Exception {
        ActivityPersonalData_ screen = open();
        assertEquals("13800000001", ((TextView) screen.findViewById(R.id.personaldata_userNmae)).getText().toString());
        assertEquals("jsw1001", ((TextView) screen.findViewById(R.id.personaldata_userNum)).getText().toString());
        // The QR card draws the head bitmap, so one is set before the click that opens the card.
        GetHeadBitmap.getInstance().setHeadBitmap(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        screen.findViewById(R.id.pop_code_img).performClick();
        assertTrue(screen.popupWindow.isShowing());
        TextView number = (TextView) screen.popupWindow.getContentView().findViewById(R.id.pop_user_number);
        assertEquals("jsw1001", number.getText().toString());
        // The QR image on the card is 500 pixels wide, not the 40 of the head bitmap set above.
        assertEquals(500, screen.mBitmaps.getWidth());
    }

    @Test
    public void signedInFromTheScreenTheQrCardShowsTheUser() throws Exception {
        // With no cached profile the screen sends the user to sign-in on start, which is checked
        // next.
        UserInformation.getInstance().setUserInformationContent(null);
        org.robolectric.android.controller.ActivityController<ActivityPersonalData_> opened = Robolectric.buildActivity(ActivityPersonalData_.class).setup();
        ActivityPersonalData_ screen = opened.get();
        assertEquals(ActivitySignIn_.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The profile is put back as a finished sign-in would, and the pause, stop, restart and
        // resume cycle has the screen pick it up; the card must then show the user without
        // reopening the screen.
        Account.profile("{\"uid\": 1001, \"username\": \"13800000001\", \"authorities\": []}");
        opened.pause().stop().restart().resume();
        GetHeadBitmap.getInstance().setHeadBitmap(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        screen.findViewById(R.id.pop_code_img).performClick();
        TextView number = (TextView) screen.popupWindow.getContentView().findViewById(R.id.pop_user_number);
        assertEquals("jsw1001", number.getText().toString());
    }

    @Test
    public void theReferralCodeRowOpensTheReferralScreen() throws Exception {
        ActivityPersonalData_ screen = open();
        screen.findViewById(R.id.recommendationCode).performClick();
        assertEquals(ActivityRecommendationCode_.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewAvatarIsKeptWhereTheAppLoadsIt() throws Exception {
        ActivityPersonalData_ screen = open();
        // Three uploads run in turn with widths 30, 24 and 20; the rounds share state, so the
        // refused 20 round relies on the 24 avatar kept by the round before.
        for (int width : new int[]{30, 24, 20}) {
            // the last one the server refuses: the screen says so, and the kept avatar shows again
            boolean refused = width == 20;
            // Replacing the in-memory access token makes only this last upload fail at the server.
            if (refused) com.example.lovec.vintners.MyApplication.getInstance().getMapToken().put("access_token", "tok-expired");
            // Clearing the head bitmap first means the wait below passes only once the profile
            // reload sets a new one.
            GetHeadBitmap.getInstance().setHeadBitmap(null);
            screen.findViewById(R.id.personaldata_headImg).performClick();
            // The album option starts a picker for result; its answer carries a PNG of the round's
            // width.
            ShadowDialog.getLatestDialog().findViewById(R.id.tvAlbum).performClick();
            Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
            shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Screens.png(File.createTempFile("album", ".png"), width))));
            Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
            // The crop intent names its output file in EXTRA_OUTPUT, so the cropped PNG is written
            // there before RESULT_OK is returned with no data.
            Screens.png(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), width);
            shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
            Account.await(() -> (refused ? "修改失败，请重试。" : "头像已更新").equals(ShadowToast.getTextOfLatestToast()));
            // the profile reloads http://api.shopapp.example/avatar/1001 into the QR card's head
            Account.await(() -> GetHeadBitmap.getInstance().getHeadBitmap() != null);
            // Example: in the 20 round the upload is refused, so the reloaded avatar is still 24
            // pixels wide.
            assertEquals(refused ? 24 : width, GetHeadBitmap.getInstance().getHeadBitmap().getWidth());
            // Resetting keeps the next round's wait from matching this round's toast.
            ShadowToast.reset();
        }
    }

    @Test
    public void signingOutForgetsTheUser() throws Exception {
        ActivityPersonalData_ screen = open();
        Screens.ripple(screen.findViewById(R.id.personaldata_Cancellation));
        // Sign-out asks for confirmation; the dialog button with that label is pressed.
        Account.press(ShadowDialog.getLatestDialog(), "确定");
        // Idling two seconds of looper time lets delayed sign-out steps run before the state is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(UserInformation.getInstance().getUserInformationContent());
        // An empty default shows the stored access token is gone or empty.
        assertEquals("", new Token_(screen).accessToken().getOr(""));
        assertTrue(screen.isFinishing());
    }
}
