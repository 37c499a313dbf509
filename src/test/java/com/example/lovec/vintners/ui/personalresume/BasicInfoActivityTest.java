/*
 * Robolectric tests of the basic info screen of the résumé. open() turns a JSON résumé into a
 * ResumeDetail through Gson and passes it as the screen's entity extra, which fills the form. The
 * first test hands a region choice back to the screen as a picker result, submits, and reads the
 * saved résumé back from the backend. The second checks that an empty name is refused locally,
 * with no request sent.
 */
package com.example.lovec.vintners.ui.personalresume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.example.base_library.token.MyToken;
import com.example.control_library.MyTabButtonPlus;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.personalresume.City;
import com.example.lovec.vintners.entity.personalresume.Location;
import com.example.lovec.vintners.entity.personalresume.ResumeDetail;
import com.example.lovec.vintners.ui.base.BaseListTitleActivity;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** Basic info: the résumé's fields, a residence picked in the region picker, saved on submit. */
@RunWith(RobolectricTestRunner.class)
public class BasicInfoActivityTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    /**
     * Gson maps these keys onto ResumeDetail's fields; the name field is the only place 王强
     * appears, which the empty-name test depends on.
     */
    private static final String RESUME = "{\"resumerealname\": \"王强\", \"resumegender\": \"男\", \"resumebirthday\": \"1990-05-01\", \"resumeworkyear\": \"3年以上\","
            + " \"resumelocation\": \"北京市 北京市\", \"resumebirthplace\": \"山东省 烟台市\", \"resumecardtype\": \"身份证\", \"resumeidnumber\": \"370600199005010011\","
            + " \"resumemobile\": \"13800000001\", \"resumeemail\": \"wq@example.com\", \"resumeintroduction\": \"十年酒类销售\"}";

    private static BasicInfoActivity_ open(String resume) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BasicInfoActivity_.class)
                .putExtra(BaseListTitleActivity.DATA_ENTITY_KEY, new Gson().fromJson(resume, ResumeDetail.class));
        return Robolectric.buildActivity(BasicInfoActivity_.class, intent).setup().get();
    }

    @Test
    public void aNewResidenceIsPickedAndTheInfoSaved() throws Exception {
        // The submit request needs the access token, so it goes into MyToken before the screen
        // opens.
        MyToken.getInstance().setMapToken(Collections.singletonMap("access_token", "tok-13800000001"));
        BasicInfoActivity_ screen = open(RESUME);
        assertEquals("王强", ((EditText) screen.findViewById(R.id.name)).getText().toString());
        screen.findViewById(R.id.local).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(SelectLocalActivity.class.getName(), picker.getComponent().getClassName());
        // The picker's reply is delivered by hand as an OK result carrying a Location under
        // LOCATION and a City under CITY.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra("LOCATION", new Gson().fromJson("{\"province\": \"四川省\"}", Location.class))
                .putExtra("CITY", new Gson().fromJson("{\"city\": \"宜宾市\"}", City.class)));
        // The row shows province and city joined by a space: 四川省 + " " + 宜宾市 gives 四川省 宜宾市.
        assertEquals("四川省 宜宾市", ((MyTabButtonPlus) screen.findViewById(R.id.local)).getContent());

        screen.findViewById(R.id.personaldataSubmit).performClick();
        // Waits at most 600 × 50 ms = 30 s: the sleep lets the request thread answer, and idling
        // runs the callbacks it posted, one of which finishes the screen.
        for (int i = 0; i < 600 && !screen.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(screen.isFinishing());
        // Fetching the resumeapply address reads back the saved body, which must carry the new
        // residence and keep the name.
        try (InputStream in = new URL("http://api.shopapp.example/api/job/resumeapply").openStream()) {
            String saved = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(saved, saved.contains("\"resumelocation\":\"四川省 宜宾市\"") && saved.contains("\"resumerealname\":\"王强\""));
        }
    }

    @Test
    public void anEmptyNameIsRefused() throws Exception {
        // Replacing the only occurrence of the name leaves resumerealname empty.
        BasicInfoActivity_ screen = open(RESUME.replace("王强", ""));
        screen.findViewById(R.id.personaldataSubmit).performClick();
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // Validation stops the submit before any network call, so no resumeapply request is
        // recorded.
        assertFalse(backend.requests().toString(), backend.requests().toString().contains("resumeapply"));
    }
}
