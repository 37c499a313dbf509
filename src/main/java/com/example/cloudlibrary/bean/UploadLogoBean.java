/*
 * Uploads a company image chosen through a camera/gallery dialog. popBox shows the
 * CameralSelectDialog, and takeSuccess uploads the first picked image's compressed file to OSS
 * under a key built from the company UUID and the type. When that upload succeeds, takeSuccess
 * posts the returned path to the server. initDate builds the NetWorkRequest whose callback
 * dismisses the progress dialog, reloads CompanyManagementActivity and shows the server's message.
 * The OSS success callback calls initDate just before posting, so the request object exists even
 * if initDate was never called earlier.
 */
package com.example.cloudlibrary.bean;

import android.widget.Toast;

import com.example.base_library.BasePhotoActivitys;
import com.example.base_library.BasePhotoDataBean;
import com.example.base_library.Result;
import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.authority.authent.authority.Authority;
import com.example.base_library.handle.MyHandler;
import com.example.base_library.network.INetWorkData;
import com.example.base_library.network.NetWorkRequest;
import com.example.base_library.oss.IPictureUploadToOSS;
import com.example.base_library.oss.PictureUploadToOSS;
import com.example.base_library.token.MyToken;
import com.example.cloudlibrary.ui.founder.CompanyManagementActivity;
import com.example.data_library.MyOss;
import com.example.jswcrm.view.CameralSelectDialog;
import com.google.gson.Gson;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UploadLogoBean extends BasePhotoDataBean {


    private CameralSelectDialog dialog;
    Authority eif;
    CompanyManagementActivity cmActivity;

    public UploadLogoBean(BasePhotoActivitys activity, MyHandler handler) {
        super(activity, handler);
        // The host must be a CompanyManagementActivity, because the callbacks call its initDatas.
        cmActivity = (CompanyManagementActivity) activity;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initDate() {
        // Each call replaces netWorkRequest with a new request bound to a new callback.
        netWorkRequest = new NetWorkRequest(cmActivity,new INetWorkData() {
            @Override
            public void success(String obj, int code) {
                dismissDialog();
                // Code 100 reloads the company screen and toasts the message from the parsed
                // Result; any other code shows the generic failure toast.
                if (code==100) {
                    cmActivity.initDatas();
                    Result result = new Gson().fromJson(obj, Result.class);
                    Toast.makeText(cmActivity, result.getMsg(), Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(cmActivity, "上传失败请重试.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void accessFailure(int code) {
                dismissDialog();
                Toast.makeText(cmActivity, "上传失败请重试.", Toast.LENGTH_LONG).show();
            }
        });
    }

    public void popBox() {
        // Built once on the first call and reused on later calls.
        if (dialog == null) {
            dialog = new CameralSelectDialog(activity, activity.getTakePhoto());
        }
        dialog.show();
    }

    NetWorkRequest netWorkRequest;

    public void takeSuccess(TResult result, final String type) {
        eif = AuthorityBean.getInstance().getAuthority();
        ArrayList<TImage> imgList = result.getImages();
        // An empty result does nothing: no dialog and no upload.
        if (imgList.size() > 0) {
            showDialog("图片上传中...");
            // For company UUID "abc" and type "logo", the key is "abc/logo/abc.png", so later
            // uploads of the same type reuse the same key.
            String oss = eif.getContent().getCompany().getCompanyUUID() + "/" +type+ "/" + //模块名
                    eif.getContent().getCompany().getCompanyUUID() + ".png";//文件名

            new PictureUploadToOSS(MyOss.getInstance().getOss(), cmActivity, oss, new IPictureUploadToOSS() {
                @Override
                public void success(String path) {
                    //上传到阿里云OSS，请求接口更新数据
                    initDate();
                    Map<String, Object> map = new HashMap<>();
                    map.put("company_logo",path);
                    // Only type "logo" sends the update request; for any other type the file
                    // reaches OSS but the server is not told.
                    if (type.equals("logo")) {
                        netWorkRequest.myStringRequestPost("http://api.example/public/company/extend", map, MyToken.getInstance().getToken(), 100);
                    }


                }

                @Override
                public void upLoadFail() {
                    dismissDialog();
                }
            }, imgList.get(0).getCompressPath());
        }
    }
}
