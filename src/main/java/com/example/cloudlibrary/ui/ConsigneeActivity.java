/*
 * Collects the shipping details for a warehouse order and posts them to the server. A location
 * client starts at launch, and once the listener reports coordinates the screen requests the
 * buyer–seller company relation; that reply (message 100) fills `details`. The user then picks an
 * address, goods batches and a logistics company in child screens (results 100, 101 and 102) and
 * can attach a photo. The photo is uploaded with a resumable request under the company's folder,
 * which needs `details` to have arrived. Submit checks for an address and a logistics company,
 * then posts the batch ids, shipping data, coordinates and photo URL; the reply comes back as
 * message 101, and the screen closes only when `errCode` is 0.
 */
package com.example.cloudlibrary.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.andexert.library.RippleView;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.example.base_library.BasePhotoActivity;
import com.example.base_library.MyCustomHelper;
import com.example.base_library.Result;
import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.token.MyToken;
import com.example.base_library.utils.TimeUtil;
import com.example.cloudlibrary.R;
import com.example.cloudlibrary.json.logistics.LogisticsCompanyContent;
import com.example.cloudlibrary.json.warehouse.WarehouseOrderDetailsContent;
import com.example.control_library.MyLocationListener;
import com.example.control_library.ObtainGps;
import com.example.control_library.comapny.AddressDetails;
import com.example.control_library.comapny.ComapnyDetails;
import com.example.control_library.comapny.ComapnyDetailsContent;
import com.example.data_library.tool.InitLocation;
import com.example.jswcrm.MyApplication;
import com.example.jswcrm.json.batch.BatchContent;
import com.example.jswcrm.ui.GoodsBatchListActivity;
import com.example.jswcrm.ui.LookAllAddressOrInformationActivity;
import com.example.zhouwei.library.CustomPopWindow;
import com.google.gson.Gson;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ConsigneeActivity extends BasePhotoActivity implements RippleView.OnRippleCompleteListener, View.OnClickListener {
    LinearLayout address_information;
    TextView company_name, user_name,
            user_phone, user_address, zip_code,
            goods_batch, logistics_name;
    EditText logistics_number;
    LinearLayout select_batch, select_logistics, logistics_photo;
    ImageView logistics_photo_img;
    /**
     * Order and warehouse ids from the launching intent; they are passed on unchanged to the batch
     * picker.
     */
    String order, warehouse;
    WarehouseOrderDetailsContent detailsContent;

    MyCustomHelper customHelper;
    CustomPopWindow mPopWindow;

    RippleView select_address, submit_information;
    /**
     * Set only by the message-100 reply. It is handed to the address picker and must be non-null
     * before a photo upload can start, so both depend on the location fix having triggered that
     * request.
     */
    ComapnyDetailsContent details;
    /**
     * Filled by activity result 100; submit refuses to post while it is null.
     */
    AddressDetails addresss;

    /**
     * Filled by activity result 102; submit needs it for shipping_code and shipping_name.
     */
    LogisticsCompanyContent logisticsContent;

    /**
     * Coordinates are kept as text; String.valueOf turns a missing map entry into the four-letter
     * string "null" rather than a null reference.
     */
    String buyer_uuid, seller_uuid, latitude, lontitude;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_consignee;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        // Assumes the launching intent carries extras; any missing key simply yields a null
        // string.
        Bundle bundle = getIntent().getExtras();
        order = bundle.getString("order");
        warehouse = bundle.getString("warehouse");
        buyer_uuid = bundle.getString("buyer_uuid");
        seller_uuid = bundle.getString("seller_uuid");
        detailsContent = (WarehouseOrderDetailsContent) bundle.getSerializable("detailsContent");
        select_address = (RippleView) findViewById(R.id.select_address);
        select_address.setOnRippleCompleteListener(this);
        submit_information = (RippleView) findViewById(R.id.submit_information);
        submit_information.setOnRippleCompleteListener(this);
        address_information = (LinearLayout) findViewById(R.id.address_information);
        select_batch = (LinearLayout) findViewById(R.id.select_batch);
        select_batch.setOnClickListener(this);
        select_logistics = (LinearLayout) findViewById(R.id.select_logistics);
        select_logistics.setOnClickListener(this);
        logistics_photo = (LinearLayout) findViewById(R.id.logistics_photo);
        logistics_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupCameraSelect();
            }
        });
        company_name = (TextView) findViewById(R.id.company_name);
        user_name = (TextView) findViewById(R.id.user_name);
        user_phone = (TextView) findViewById(R.id.user_phone);
        user_address = (TextView) findViewById(R.id.user_address);
        zip_code = (TextView) findViewById(R.id.zip_code);
        goods_batch = (TextView) findViewById(R.id.goods_batch);
        logistics_name = (TextView) findViewById(R.id.logistics_name);
        logistics_number = (EditText) findViewById(R.id.logistics_number);

        // This dialog stays up until onHandleMessage runs, which happens only after a location fix
        // has sent the relation request and its reply has arrived.
        showDialog("初始化数据中...");
        mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        // The listener is registered before start() so the first fix is delivered to it.
        mLocationClient.registerLocationListener(myListener);    //注册监听函数
        mLocationClient.setLocOption(InitLocation.getInstance().initLocation());
        mLocationClient.start();
        logistics_photo_img = (ImageView) findViewById(R.id.logistics_photo_img);
        // The preview stays hidden until an upload succeeds.
        logistics_photo_img.setVisibility(View.GONE);
    }

    /**
     * Stays empty until an upload succeeds, so a submit without a photo sends an empty
     * shipping_image.
     */
    String logisticsPhotoUrl = "";

    /**
     * Field initializers run during construction, before initAfter, so this listener already
     * exists when it is registered with the client.
     */
    public BDLocationListener myListener = new MyLocationListener(new ObtainGps() {
        @Override
        public void getGps(Map<String, Object> logMap) {
            lontitude = String.valueOf(logMap.get("lontitude"));
            latitude = String.valueOf(logMap.get("latitude"));
            // Its reply comes back through onHandleMessage as what == 100, which is a separate
            // channel from activity-result code 100.
            myStringRequest("http://203.0.113.10:37777/api/customer/relate?sourceUuid=" + seller_uuid + "&companyUuid=" + buyer_uuid, MyToken.getInstance().getToken(), 100, "2");
        }
    });
    public LocationClient mLocationClient = null;

    @Override
    protected void onDestroy() {
        // Guards against the case where initAfter never created the client.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onComplete(RippleView rippleView) {
        int i = rippleView.getId();
        if (i == R.id.select_address) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("details", details);
            bundle.putString("title", "选择地址");
            bundle.putString("type", "3");
            // Request code 100 routes the picked address back to the first branch of
            // onActivityResult.
            openActivity(LookAllAddressOrInformationActivity.class, bundle, 100);
        } else if (i == R.id.submit_information) {
            // The address is checked first, so when both are missing the user is asked for the
            // address.
            if (addresss == null || logisticsContent == null) {
                Toast.makeText(this, addresss == null ? "请选择收货地址" : "请选择物流公司", Toast.LENGTH_LONG).show();
                return;
            }
            showDialog("提交中...");
            //客户上传物流接口
            Map<String, Object> map = new HashMap<>();
            // Each selected batch is reduced to its three ids. With no batches picked, the list
            // starts empty and out_info is posted as an empty list.
            ArrayList<BContents> bContentses = new ArrayList<>();
            for (BatchContent batchContent : batchContents) {
                BContents bContents = new BContents();
                bContents.batch_uuid = batchContent.getBatch_uuid();
                bContents.order_uuid = batchContent.getOrder_uuid();
                bContents.out_uuid = batchContent.getOut_uuid();
                bContentses.add(bContents);
            }
            map.put("out_info", bContentses);
            map.put("shipping_code", logisticsContent.getShipping_code());
            map.put("shipping_name", logisticsContent.getShipping_name());
            map.put("shipping_no", logistics_number.getText().toString());
            map.put("address", addresss.getAddress());
            // These are still null if no location fix has arrived yet.
            map.put("latitude", latitude);
            map.put("longitude", lontitude);
            map.put("shipping_image", logisticsPhotoUrl);

            // The reply is handled in onHandleMessage as what == 101.
            myStringRequestPost("http://api.shop.example/public/code/warehouse_bind_shipping", map, MyToken.getInstance().getToken(), 101);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch assumes a result bundle. When a picker returns without data, getExtras
        // throws, the empty catch swallows it, and the earlier selection is kept.
        if (requestCode == 100) {
            try {
                addresss = (AddressDetails) data.getExtras().getSerializable("address");
                user_name.setText(addresss.getContentName());
                // Takes the first contact entry whose type mentions phone, in English or Chinese;
                // if there is none, the phone field keeps its old text.
                for (AddressDetails.ConstantBean.InformationBean informationBean : addresss.getConstant().getInformation()) {
                    if (informationBean.getType().contains("phone") || informationBean.getType().contains("电话")) {
                        user_phone.setText(informationBean.getValue());
                        break;
                    }
                }
                user_address.setText(addresss.getAddress());
                zip_code.setText(addresss.getZipCode());
                address_information.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
        } else if (requestCode == 101) {
            try {
                // A new batch result replaces the previous selection entirely rather than adding
                // to it.
                batchContents = (ArrayList<BatchContent>) data.getExtras().getSerializable("batchContents");
                String string = "";
                for (BatchContent content : batchContents) {

                }
                // Batch codes are joined with "、", with no separator after the last one; codes A,
                // B, C become "A、B、C", and a single code A stays "A".
                for (int i = 0; i < batchContents.size(); i++) {
                    if (i == batchContents.size() - 1) {
                        string += batchContents.get(i).getBatch_code();
                    } else {
                        string += batchContents.get(i).getBatch_code() + "、";
                    }
                }
                goods_batch.setText(string);
            } catch (Exception e) {
            }
        } else if (requestCode == 102) {
            try {
                logisticsContent = (LogisticsCompanyContent) data.getExtras().getSerializable("Shipping_name");
                // The whole logistics company object comes back under the key "Shipping_name"; a
                // null name is shown as empty text.
                logistics_name.setText(logisticsContent.getShipping_name() == null ? "" : logisticsContent.getShipping_name());
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        if (msg.what == 100) {
            Gson gson = new Gson();
            ComapnyDetails comapnyDetails = gson.fromJson(msg.obj.toString(), ComapnyDetails.class);
            // When the reply has no content, details stays null, so the address picker gets null
            // and photo uploads are refused.
            if (comapnyDetails.getContent() != null) {
                details = comapnyDetails.getContent();
                company_name.setText(details.getCompanyName());
            }
        } else if (msg.what == 101) {
            Log.e("e", msg.obj.toString());
            Gson gson = new Gson();
            Result result = gson.fromJson(msg.obj.toString(), Result.class);
            Toast.makeText(this, result.getMsg(), Toast.LENGTH_LONG).show();
            // Any other code leaves the screen open, with the server message already shown.
            if (result.getErrCode() == 0) {//提交成功
                finish();
            }
        }
        // Runs for both replies, which also closes the initial-loading dialog after message 100.
        dismissDialog();
    }

    /**
     * Starts empty so that a submit without a batch selection still loops safely.
     */
    ArrayList<BatchContent> batchContents = new ArrayList<>();

    @Override
    public void onClick(View view) {
        int i = view.getId();
        //查询批次
        if (i == R.id.select_batch) {
            Bundle bundle = new Bundle();
            bundle.putString("order", order);
            bundle.putString("warehouse", warehouse);
            bundle.putString("type", "goods");
            // Request code 101 routes the picked batches back to the second branch of
            // onActivityResult.
            openActivity(GoodsBatchListActivity.class, bundle, 101);
        //物流公司接口
        } else if (i == R.id.select_logistics) {
            // Request code 102 routes the chosen logistics company back to the third branch of
            // onActivityResult.
            openActivity(LogisticsCompanyListActivity.class, 102);
        }
    }


    /**
     * 弹出拍照选择
     */
    void PopupCameraSelect() {
        // 利用layoutInflater获得View
        View contentView = LayoutInflater.from(this).inflate(com.example.jswcrm.R.layout.item_popupwindows, null);
        contentView.startAnimation(AnimationUtils.loadAnimation(this, com.example.jswcrm.R.anim.fade_ins));
        LinearLayout ll_popup = (LinearLayout) contentView.findViewById(com.example.jswcrm.R.id.ll_popup);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
                com.example.jswcrm.R.anim.push_bottom_in_2));
        handleCameraSelectView(contentView);

        // The touch interceptor returns false, so touches are not consumed and behave as they
        // normally would in the popup.
        mPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setTouchIntercepter(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                })
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)//显示大小
                .create()
                .showAtLocation(logistics_photo, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //弹出方式
    }


    private void handleCameraSelectView(View view) {
        // A new helper is created each time the popup opens. Its result arrives later through
        // takeSuccess, takeFail or takeCancel.
        customHelper = new MyCustomHelper();
        Button bt1 = (Button) view.findViewById(com.example.jswcrm.R.id.item_popupwindows_camera);
        Button bt2 = (Button) view.findViewById(com.example.jswcrm.R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view.findViewById(com.example.jswcrm.R.id.item_popupwindows_cancel);
        bt1.setOnClickListener(new View.OnClickListener() {
            //拍照
            @Override
            public void onClick(View v) {


                customHelper.onClick(1, getTakePhoto(), 1, true, 600, 600, false, "2400");
                //按钮点击事件
                if (mPopWindow != null) {
                    // The popup is dismissed right after the picker is launched, so it is gone
                    // when the photo result arrives.
                    mPopWindow.dissmiss();
                }
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            //从图库选择
            @Override
            public void onClick(View v) {

                customHelper.onClick(2, getTakePhoto(), 1, true, 600, 600, false, "2400");

                if (mPopWindow != null) {
                    mPopWindow.dissmiss();
                }
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //按钮点击事件
                if (mPopWindow != null) {
                    mPopWindow.dissmiss();
                }
            }
        });
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);


        // Only the first image is uploaded, and the compressed file is used rather than the
        // original.
        ArrayList<TImage> imgList = result.getImages();
        if (imgList.size() > 0) {
            // uploadPictures dismisses this dialog on every outcome: missing details, success and
            // failure.
            showDialog("图片上传中...");
            uploadPictures(imgList.get(0).getCompressPath());
        }
    }

    void uploadPictures(String path) {
        // The picture is kept under the company, so it waits for the company details.
        if (details == null) {
            // Closes the upload dialog that takeSuccess opened before the early return.
            dismissDialog();
            Toast.makeText(this, "上传失败，请重试", Toast.LENGTH_LONG).show();
            return;
        }
        OSSClient oss = MyApplication.getInstance().getOss();
        // 构造断点续传请求
        File recordDir = new File(getCacheDir(), "oss_record");
        if (!recordDir.exists()) {
            recordDir.mkdirs();
        }
        String recordDirectory = recordDir.getAbsolutePath();
        // The object key is company UUID / logistics / current time text / staff UUID / a
        // 32-character hex name built from a random UUID with its hyphens removed, ending in .png.
        String fileName = details.getCompanyUUID() + "/" + "logistics" + "/" + TimeUtil.getInstance().getNowTime("2")+"/"+ AuthorityBean.getInstance().getAuthority().getContent().getEmployee().getStaff_uuid() + "/" + UUID.randomUUID().toString().replaceAll("-", "") + ".png";
        ResumableUploadRequest request = new ResumableUploadRequest("example-bucket", fileName, path, recordDirectory);
        oss.asyncResumableUpload(request, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
            @Override
            public void onSuccess(final ResumableUploadRequest request, ResumableUploadResult result) {
                // The storage client calls back on its own thread, so the screen is changed on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                        logistics_photo_img.setVisibility(View.VISIBLE);
                        // The URL is set only on success, so after a failed upload the submit
                        // still sends the previous value or an empty string.
                        logisticsPhotoUrl = "http://example-bucket.oss.example/" + fileName;
                    }
                });
            }

            @Override
            public void onFailure(ResumableUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // The user-facing message is posted to the UI thread, while the exception logging
                // below runs on the callback's own thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                        Toast.makeText(ConsigneeActivity.this, "上传失败，请重试", Toast.LENGTH_LONG).show();
                    }
                });
                // 请求异常。
                if (clientExcepion != null) {
                    // 本地异常，如网络异常等。
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常。
                    Log.e("error", "ErrorCode" + serviceException.getErrorCode());

                }
            }
        });
    }


    /**
     * Holds one entry of out_info in the submit request: the batch, order and outbound ids of one
     * selected batch.
     */
    class BContents {
        public String batch_uuid;
        public String order_uuid;
        public String out_uuid;
    }
}
