/*
 * Opens the founder console with an authority built from the employee JSON of seeded user 2 and a
 * founder token. open replaces companyLevels in that JSON before each build, so one test can open
 * the console twice with different levels and see which management entries show. The second test
 * picks a company picture, waits for its upload to object storage until the progress dialog
 * closes, then fetches the stored object back.
 */
package com.example.lovec.vintners.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.authority.authent.authority.Authority;
import com.example.base_library.token.MyToken;
import com.example.lovec.vintners.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;

/** The founder console: the company levels decide its entries; a new company picture goes to the company's object. */
@RunWith(RobolectricTestRunner.class)
public class FounderActivityTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    /**
     * open changes this JSON in place, so the levels from one call stay until the next call
     * replaces them.
     */
    private JsonObject founder;

    @Before
    public void founderSignedIn() throws Exception {
        founder = server.BackendRule.seededUser(2).getAsJsonObject("employee");
        // The console's requests use the token held in MyToken.
        MyToken.getInstance().setMapToken(Collections.singletonMap("access_token", "tok-13800000003"));
    }

    private FounderActivity open(String levels) {
        // add replaces any existing companyLevels, and the authority singleton is set before the
        // build so the console finds it while it is created.
        founder.getAsJsonObject("content").add("companyLevels", JsonParser.parseString(levels));
        AuthorityBean.getInstance().setAuthority(new Gson().fromJson(founder, Authority.class));
        return Robolectric.buildActivity(FounderActivity.class).setup().get();
    }

    @Test
    public void theCompanyLevelsAddUpToTheEntriesShown() {
        // Example: with levels [0] the CRM and target entries show while supplier and one-key
        // binding are hidden; with [1,2,7] CRM hides and the other two show.
        FounderActivity console = open("[0]");
        assertEquals("Zhang Wei", ((TextView) console.findViewById(R.id.userNmae)).getText().toString());
        assertEquals(View.VISIBLE, console.findViewById(R.id.crm_management).getVisibility());
        assertEquals(View.VISIBLE, console.findViewById(R.id.target_management).getVisibility());
        assertEquals(View.GONE, console.findViewById(R.id.supplier_management).getVisibility());
        assertEquals(View.GONE, console.findViewById(R.id.One_key_binding).getVisibility());

        console = open("[1,2,7]");
        assertEquals(View.GONE, console.findViewById(R.id.crm_management).getVisibility());
        assertEquals(View.VISIBLE, console.findViewById(R.id.supplier_management).getVisibility());
        assertEquals(View.VISIBLE, console.findViewById(R.id.One_key_binding).getVisibility());
    }

    @Test
    public void aNewCompanyPictureGoesToTheCompanysObject() throws Exception {
        FounderActivity console = open("[0]");
        // An empty result comes first; the console must still open its dialog on the click after
        // it.
        console.takeSuccess(TResult.of(new ArrayList<TImage>()));
        console.findViewById(R.id.user_headImg).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        File photo = Screens.png("face");
        console.takeSuccess(Screens.picked(photo));
        // The key puts the picture under the company id c-0003, in a face folder, named after the
        // company id again.
        String object = "example-bucket.oss-cn-hangzhou.aliyuncs.com/c-0003/face/c-0003.png";
        // Polls up to 1500 times 20 ms, about 30 seconds, idling the main looper so the dialog can
        // be dismissed when the upload ends.
        for (int i = 0; i < 1500 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A POST with uploadId completes a multipart upload; the POST with uploads, checked last,
        // starts it.
        assertTrue(backend.requests().toString().contains("POST " + object + "?uploadId="));
        // The object is fetched back over HTTP, and its length must equal the picked file's.
        HttpURLConnection stored = (HttpURLConnection) new URL("http://" + object).openConnection();
        assertEquals(200, stored.getResponseCode());
        assertEquals(photo.length(), stored.getContentLength());
        // No toast means no error was reported during the upload.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests().contains("POST example-bucket.oss-cn-hangzhou.aliyuncs.com/c-0003/face/c-0003.png?uploads"));
    }

}
