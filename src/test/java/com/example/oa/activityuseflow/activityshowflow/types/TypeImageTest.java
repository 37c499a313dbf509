/*
 * Follows an attachment through the image field. Tapping the first tile fires a content pick, the
 * returned file is uploaded, and the field's submit output points at the uploaded copy. Authority
 * and user info are seeded from the backend rule's first user before the form opens. The field
 * object is reached by reflection through the activity's centerManager and its types list. The
 * upload is checked three ways: the toast, the request log, and reading the file back by its URL.
 */
package com.example.oa.activityuseflow.activityshowflow.types;

import static com.example.oa.OaScreens.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.authority.authent.authority.Authority;
import com.example.base_library.userInfo.UserInformation;
import com.example.base_library.userInfo.user.UserInformationContent;
import com.example.jswoa.R;
import com.example.lovec.vintners.frament.Tabs;
import com.example.oa.OaScreens;
import com.example.oa.activityuseflow.ActivitySelectFormTest;
import com.example.oa.activityuseflow.activityshowflow.ActivityUseFlow;
import com.example.oa.statichelper.UiHelper;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TypeImageTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Test
    public void picksAnImageUploadsItAndSendsItsPath() throws Exception {
        AuthorityBean.getInstance().setAuthority(new Gson().fromJson(server.BackendRule.seededUser(1).get("employee"), Authority.class));
        UserInformation.getInstance().setUserInformationContent(new UserInformationContent());
        ActivityUseFlow form = OaScreens.open(a -> UiHelper.applyForm(a, "1", "11", "请假申请"));
        Tabs.waitFor(form, "附件");
        RecyclerView grid = ActivitySelectFormTest.row(form, "附件").findViewById(R.id.rvImages);
        // A RecyclerView creates its child views only after measure and layout; without these
        // calls getChildAt(0) would return null.
        grid.measure(0, 0);
        grid.layout(0, 0, 600, 100);
        // The grid starts with one item, and tapping it must start a GET_CONTENT request for a
        // result.
        grid.getChildAt(0).findViewById(R.id.ivPic).performClick();
        Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());

        File picture = File.createTempFile("leave", ".png");
        Files.write(picture.toPath(), "leave-note".getBytes("UTF-8"));
        // Delivers the temp file to the form as a file Uri, as a picker result would.
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Tabs.waitFor(form, shown -> "上传完毕，全部上传成功".equals(lastToast()));
        assertEquals("上传完毕，全部上传成功", lastToast());
        // The count goes from one to two once the picture is added.
        assertEquals(2, grid.getAdapter().getItemCount());

        TypeImage field = null;
        // Scans every field type for the image field.
        for (Object type : centerTypes(form)) if (type instanceof TypeImage) field = (TypeImage) type;
        JSONArray sent = new JSONArray();
        // submit must return true and append one entry to the array.
        assertTrue(field.submit(sent));
        String path = sent.getJSONObject(0).getJSONArray("value").getString(0);
        // The path must be an image-host URL under the attachment folder for form 11.
        assertTrue(path, path.startsWith("http://jswpic.oss-cn-hangzhou.aliyuncs.com/") && path.contains("/attachment/flow/11/"));
        assertTrue(backend.requests().toString(), backend.requests().stream().anyMatch(r -> r.startsWith("POST jswpic.oss-cn-hangzhou.aliyuncs.com/")));
        // Reading the URL back returns the bytes that were written, so the uploaded content is the
        // picked file.
        assertEquals("leave-note", OaScreens.read(path));
    }

    /**
     * Reaches the private list of field types in two steps: the centerManager field on
     * ActivityUseFlow, then the types field on that field's declared type. Renaming either field
     * breaks this lookup.
     */
    private static java.util.List<?> centerTypes(ActivityUseFlow form) throws Exception {
        java.lang.reflect.Field manager = ActivityUseFlow.class.getDeclaredField("centerManager");
        manager.setAccessible(true);
        java.lang.reflect.Field types = manager.getType().getDeclaredField("types");
        types.setAccessible(true);
        return (java.util.List<?>) types.get(manager.get(form));
    }
}
