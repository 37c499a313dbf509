/*
 * Lets the founder console replace the company picture. popBox shows a camera-or-gallery dialog,
 * and takeSuccess passes the first returned image's compressed file to PictureUploadToOSS under a
 * key built from the signed-in company's UUID and the given type. Success runs the activity's
 * initData through initDate, and failure shows a toast.
 */
package com.example.lovec.vintners.entity;

import android.widget.Toast;

import com.commenframe.dialog.CameralSelectDialog;
import com.example.base_library.BasePhotoDataBean;
import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.handle.MyHandler;
import com.example.base_library.oss.IPictureUploadToOSS;
import com.example.base_library.oss.PictureUploadToOSS;
import com.example.data_library.MyOss;
import com.example.lovec.vintners.ui.FounderActivity;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.util.ArrayList;

/**
 * The founder console's company picture: taken or picked, uploaded to OSS as {company}/{type}/{company}.png, then shown again.
 */
public class FounderBean extends BasePhotoDataBean {
    private CameralSelectDialog dialog;
    /**
     * Kept with its FounderActivity type, beside the inherited activity, so initDate can reach
     * initData.
     */
    FounderActivity fActivity;

    public FounderBean(FounderActivity activity, MyHandler handler) {
        super(activity, handler);
        fActivity = activity;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initDate() {
        fActivity.initData();
    }

    public void popBox() {
        // The dialog is built on first use and reused after that, so repeated taps do not build
        // new dialogs.
        if (dialog == null) {
            dialog = new CameralSelectDialog(activity, activity.getTakePhoto());
        }
        dialog.show();
    }

    public void takeSuccess(TResult result, String type) {
        ArrayList<TImage> imgList = result.getImages();
        // With no images the method returns at once and no progress dialog appears; with several
        // images, only index 0 is uploaded.
        if (imgList.size() > 0) {
            showDialog("图片上传中...");
            String uuid = AuthorityBean.getInstance().getAuthority().getContent().getCompany().getCompanyUUID();
            // For UUID u1 and type logo the key is u1/logo/u1.png, so the same company and type
            // always give the same key; both callbacks call dismissDialog first.
            new PictureUploadToOSS(MyOss.getInstance().getOss(), fActivity, uuid + "/" + type + "/" + uuid + ".png", new IPictureUploadToOSS() {
                @Override
                public void success(String path) {
                    dismissDialog();
                    initDate();
                }

                @Override
                public void upLoadFail() {
                    dismissDialog();
                    Toast.makeText(fActivity, "上传失败请重试.", Toast.LENGTH_LONG).show();
                }
            }, imgList.get(0).getCompressPath());
        }
    }
}
