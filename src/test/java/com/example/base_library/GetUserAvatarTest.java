/*
 * Tests GetUserAvatar.getUserHeadUrl, which hands an avatar URL to a callback. Each network test
 * uploads a small PNG with an HTTP PUT so that an object exists at the expected address. It then
 * sets the signed-in authority from a seeded user of the backend rule and polls until the callback
 * has written the shared one-slot url array. Without an authority the empty string arrives before
 * the call returns. A founder gets the image named after the company id and an employee the one
 * named after the staff id, both in the company's face folder.
 */
package com.example.base_library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.authority.authent.authority.Authority;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class GetUserAvatarTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One-element array so the lambdas can store the result; null means the callback has not run
     * yet.
     */
    private final String[] url = new String[1];

    private static void signIn(int user) throws Exception {
        // Only the seeded user's "employee" JSON is parsed into the Authority that AuthorityBean
        // holds.
        AuthorityBean.getInstance().setAuthority(new Gson().fromJson(server.BackendRule.seededUser(user).get("employee"), Authority.class));
    }

    private static void upload(String address) throws Exception {
        HttpURLConnection put = (HttpURLConnection) new URL(address).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            // A 4x4 blank RGB image is enough for a valid PNG body; any answer other than 200
            // fails the test before the avatar lookup starts.
            ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", out);
        }
        assertEquals(200, put.getResponseCode());
    }

    private String await() throws InterruptedException {
        // Polls at most 600 rounds: each round advances the main looper by 50 ms for posted
        // callbacks and sleeps 50 ms of real time for work on other threads, so the wait ends
        // after about 30 s with null if nothing arrives.
        for (int i = 0; i < 600 && url[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        return url[0];
    }

    @Test
    public void withoutAuthorityTheAvatarIsEmptyAtOnce() {
        GetUserAvatar.getUserHeadUrl("1001", "s-1", context, u -> url[0] = u);
        // There is no await here, so the empty string must already be set when getUserHeadUrl
        // returns.
        assertEquals("", url[0]);
    }

    @Test
    public void aFounderShowsTheCompanyFace() throws Exception {
        upload("http://avatar-bucket.example/c-0003/face/c-0003.png");
        signIn(2);
        GetUserAvatar.getUserHeadUrl("1003", "", context, u -> url[0] = u);
        assertEquals("http://avatar-bucket.example/c-0003/face/c-0003.png", await());
    }

    @Test
    public void anEmployeeShowsTheirOwnFaceInTheCompanyFolder() throws Exception {
        upload("http://avatar-bucket.example/c-0002/face/s-0002.png");
        signIn(1);
        GetUserAvatar.getUserHeadUrl("1002", "s-0002", context, u -> url[0] = u);
        assertEquals("http://avatar-bucket.example/c-0002/face/s-0002.png", await());
    }
}
