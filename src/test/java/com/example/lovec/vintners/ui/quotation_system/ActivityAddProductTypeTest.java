/*
 * Drives the new product report form against the test backend. Submitting checks the fields in
 * order, full name first, then manufacturer, then photo. The photo library's success callback and
 * the upload's result callback are called directly, and the report is then sent and the form
 * closes.
 */
package com.example.lovec.vintners.ui.quotation_system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.myinterface.Token_;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Reporting a new product: every field is required, then the photo is uploaded and the report sent. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAddProductTypeTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Test
    public void reportsAProductWithAPhoto() throws Exception {
        // The report is sent with the stored token, so it is written before the form is built.
        new Token_(RuntimeEnvironment.getApplication()).edit().accessToken().put("tok-13800000001").apply();
        ActivityAddProductType_ form = Robolectric.buildActivity(ActivityAddProductType_.class).setup().get();
        form.findViewById(R.id.product_information_query).performClick();
        assertEquals("请填写产品的全名.", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.product_full_name)).setText("张裕解百纳干红葡萄酒 750ml");
        ((EditText) form.findViewById(R.id.product_name)).setText("张裕解百纳");
        ((EditText) form.findViewById(R.id.product_Explain)).setText("干红");
        ((EditText) form.findViewById(R.id.product_number)).setText("6瓶");
        // With full name, short name, explanation and count filled, the manufacturer is the next
        // field refused.
        form.findViewById(R.id.product_information_query).performClick();
        assertEquals("请填写厂家名称.", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.product_manufacturer_name)).setText("张裕");
        form.findViewById(R.id.product_information_query).performClick();
        assertEquals("请选择产品照片.", ShadowToast.getTextOfLatestToast());

        // A picked photo with a compressed path, handed to `takeSuccess` as the photo library
        // would after a pick.
        TImage photo = new TImage("/sdcard/a.jpg");
        photo.setCompressPath("/sdcard/a.jpg");
        ArrayList<TImage> picked = new ArrayList<>();
        picked.add(photo);
        form.takeSuccess(TResult.of(picked));
        form.findViewById(R.id.product_information_query).performClick();
        // Calls the upload-finished handler directly with the image URL, then idles the main
        // looper so the work it posted runs and the report is sent.
        form.myHangdlUpload("http://jswpic.oss-cn-hangzhou.aliyuncs.com/offer/new/product/a.png");
        shadowOf(Looper.getMainLooper()).idle();
        AddressActivityTest.waitUntil(form::isFinishing);
        assertEquals("申报成功，请等待审核", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests().contains("POST offer.vintner.example/api/sd/product/report"));
    }
}
