/*
 * Collects a new contact person for a customer and saves it. The screen gathers name, department,
 * job, birthday, hobby and remarks from its fields. It also gathers a list of typed contact
 * entries, added one at a time through SelectionClassActivity, and an optional business-card image
 * that is photographed or picked, uploaded to OSS and kept as cardUrl. Saving builds one nested
 * map from all of these and hands it to myStringRequestMethod. The reply arrives in
 * onHandleMessage, which parses it as ComapnyDetails and returns it to the caller with result code
 * 101 before finishing.
 */
package com.example.jswcrm.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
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
import com.daimajia.androidanimations.library.YoYo;
import com.example.base_library.BasePhotoActivity;
import com.example.base_library.MyCustomHelper;
import com.example.base_library.token.MyToken;
import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.control_library.comapny.ComapnyDetails;
import com.example.jswcrm.MyApplication;
import com.example.jswcrm.R;
import com.example.jswcrm.adapter.addContactPersonAdapter;
import com.example.jswcrm.method.ContactInformation;
import com.example.zhouwei.library.CustomPopWindow;
import com.google.gson.Gson;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.feezu.liuli.timeselector.TimeSelector;

public class AddContactPersonActivity extends BasePhotoActivity implements RippleView.OnRippleCompleteListener{
    RippleView rv_preservation;
    RippleView rv_photograph;
    RippleView rv_add;
    RippleView rv_birthday;
    EditText et_department;
    EditText et_post;
    EditText et_hobby;
    EditText et_remarks;
    EditText et_name;
    TextView tv_birthday;
    /**
     * Token map read once in initAfter; only its "access_token" entry is used, when saving.
     */
    Map<String, String> toKen;
    /**
     * Customer id taken from the launching intent's "id" extra and placed in the save URL path.
     */
    String id_2;
    Context mContext;
    RecyclerView rv_list;
    addContactPersonAdapter adapter;
    /**
     * Contact entries shown by the adapter and read by preservation; titles are kept unique by
     * onActivityResult.
     */
    ArrayList<ContactInformation>  contact = new ArrayList<>();
    MyCustomHelper customHelper;
    CustomPopWindow mPopWindow;
    public YoYo.YoYoString rope;
    /**
     * Stays empty until an upload succeeds, so saving without a finished upload simply omits
     * cardUrl.
     */
    String cardUrl = "";
    String type ;
    @Override
    public int getLayoutResource() {
        return R.layout.activity_add_contact_person;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {

        toKen =  MyToken.getInstance().getMapToken();
        // Requires the launching intent to carry extras with an "id" string; with no extras at all
        // this call throws.
        id_2 = getIntent().getExtras().getString("id");
        mContext = this;
        rv_preservation = (RippleView)findViewById(R.id.contactPeroson_preservation);
        rv_preservation.setOnRippleCompleteListener(this);
        rv_photograph =(RippleView)findViewById(R.id.contactPeroson_photograph);
        rv_photograph.setOnRippleCompleteListener(this);
        et_name = (EditText)findViewById(R.id.contactPeroson_name);
        rv_list =(RecyclerView)findViewById(R.id.contactPeroson_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true); //让RecyclerView自己处理测量过程
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(layoutManager); //给RecyclerView添加LayoutManager
        adapter  = new addContactPersonAdapter(this, new addContactPersonAdapter.MyDeleetItem() {
            @Override
            public void deelte(int position) {
                // Removes the entry at the position the adapter reports, so the next save no
                // longer sends it.
                if(contact!=null&&adapter!=null){
                    contact.remove(position);
                }

            }
        });
        rv_list.setAdapter(adapter);
        rv_add =(RippleView)findViewById(R.id.contactPeroson_add);
        rv_add.setOnRippleCompleteListener(this);
        et_department =(EditText)findViewById(R.id.contactPeroson_department);
        et_post =(EditText)findViewById(R.id.contactPeroson_post);
        et_hobby =(EditText)findViewById(R.id.contactPeroson_hobby);
        et_remarks = (EditText)findViewById(R.id.contactPeroson_remarks);
        tv_birthday =(TextView)findViewById(R.id.contactPeroson_birthday) ;
        rv_birthday =(RippleView)findViewById(R.id.contactPeroson_birthday_rv);
        rv_birthday.setOnRippleCompleteListener(this);

    }

    @Override
    public void onComplete(RippleView rippleView) {
        // One listener serves all four ripple views, so each branch is chosen by the clicked
        // view's id.
        int id= rippleView.getId();
        if (id== R.id.contactPeroson_preservation) {
            preservation();
        }else if (id== R.id.contactPeroson_photograph) {
            PopupCameraSelect();
        }else if (id== R.id.contactPeroson_add) {
            Bundle bundle = new Bundle();
            // The picked type and id come back to onActivityResult under request code 101.
            bundle.putString("type","2");
            openActivity(SelectionClassActivity.class,bundle,101);
        }else if (id== R.id.contactPeroson_birthday_rv) {
            TimeSelector timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
                @Override
                public void handle(String time) {
                    tv_birthday.setText(time);
                }
            }, "1920-01-30 00:00", "2018-12-31 00:00");
            timeSelector.show();
        }


    }

    /*
     * 弹出拍照选择弹窗
     */
    void PopupCameraSelect(){


        // A new helper is made each time the popup opens, and the button listeners set up just
        // below use this field.
        customHelper = new MyCustomHelper();
        View contentView = LayoutInflater.from(this).inflate(R.layout.contact_person_popwidow, null);
        contentView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_ins));
        LinearLayout ll_popup = (LinearLayout) contentView.findViewById(R.id.ll_popup);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in_2));
        handleCameraSelectView(contentView);
        mPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setTouchIntercepter(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returning false consumes no touches, so the popup's own touch handling
                        // still runs.
                        return false;
                    }
                })
                .setView(contentView)
                .size(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                .create()
                .showAtLocation(rv_photograph, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }
    private void handleCameraSelectView(View view) {
        Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view.findViewById( R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view. findViewById(R.id.item_popupwindows_cancel);

        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera button and the Photo button make the same call except for the first
                // argument, 1 here and 2 below; each then closes the popup.
                customHelper.onClick(1, getTakePhoto(), 1, true, 640, 434, false, "3400");
                if (mPopWindow != null) {
                    mPopWindow.dissmiss();
                }
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customHelper.onClick(2, getTakePhoto(), 1, true, 640, 434, false, "3400");
                if (mPopWindow != null) {
                    mPopWindow.dissmiss();
                }
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // Takes the library's default handling first, then uploads the result.
        showImg(result.getImages());
    }
    /**
     * 上传所拍或所选的第一张照片
     */
    private void showImg(ArrayList<TImage> images) {
        // An empty result is ignored; otherwise only the first image's compressed file is
        // uploaded, even if several were returned.
        if (images.size()>0){

            uploadPictures(images.get(0).getCompressPath());

        }
    }
    /*
    *    上传图片到oss服务器
    * */
    void uploadPictures(String url){

        SVProgressHUD.showWithStatus(mContext, "上传中... ...");
        OSSClient ossClient = MyApplication.getInstance().getOss();


        String bucketName = "jswpic";//bucket名称
        // The resumable upload keeps its progress records in this cache subfolder, so it must
        // exist before the request is built.
        File recordDir = new File(getCacheDir(), "oss_record");
        // 要保证目录存在，如果不存在则主动创建
        if (!recordDir.exists()) {
            recordDir.mkdirs();
        }
        String recordDirectory = recordDir.getAbsolutePath();//断点续传记录目录
        // A random UUID with its hyphens removed gives 32 hex characters, so each upload gets a
        // new key such as crm/businessCard/ followed by those 32 characters and .png.
        final String fileName ="crm/businessCard/"+ UUID.randomUUID().toString().replaceAll("-","")+".png";//远程文件名
        ResumableUploadRequest request = new ResumableUploadRequest(bucketName, fileName, url, recordDirectory);
        ossClient.asyncResumableUpload(request, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
            @Override
            public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                // cardUrl is set only here, and the progress dialog closes only after it is set.
                cardUrl = "http://pictures.example/"+ fileName;
                SVProgressHUD.dismiss(mContext);

            }

            @Override
            public void onFailure(ResumableUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {

                // On failure cardUrl keeps its earlier value, which is empty unless an earlier
                // upload succeeded, and the error is only logged.
                SVProgressHUD.dismiss(mContext);
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("error", "ErrorCode" + serviceException.getErrorCode());
               
                    

                }
            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the SelectionClassActivity result is handled. If data is null or the loop throws,
        // the catch below drops the result silently.
        if (requestCode == 101) {

            boolean fts = false;
            try {
                String types = data.getStringExtra("type");
                String ids = data.getStringExtra("id");
                // A type whose title is already in the list is not added again, so each type
                // appears at most once.
                for (ContactInformation s:contact){
                    if(s.getTitle().equals(types)){
                        fts = true;
                        break;
                    }


                }
                if (!fts){
                    // The second argument is the list size minus one before adding, e.g. 1 when
                    // two entries already exist. The content starts empty and the picked id is
                    // stored last.
                    contact.add(new ContactInformation(types,contact.size()-1,"",ids));
                    adapter.setContact(contact);
                }

            } catch (Exception e) {

            }
        }

    }

    public void preservation() {
        // The name is the only required field; without it a toast is shown and nothing is sent.
        if (TextUtils.isEmpty(et_name.getText().toString())){
            Toast.makeText(this, "请输入用户名", Toast.LENGTH_LONG).show();
          
            
        }else{
            Map<String, Object> map = new HashMap<>();
            // Optional values are added only when non-empty, so blank fields are left out of the
            // request entirely.
            if(!TextUtils.isEmpty(cardUrl)){
                map.put("cardUrl",cardUrl);
            }
            map.put("realName",et_name.getText().toString()); 

            if(!TextUtils.isEmpty(et_department.getText().toString())){
                map.put("department",et_department.getText().toString());
            }
            if(!TextUtils.isEmpty(et_post.getText().toString())){
                map.put("job",et_post.getText().toString());
            }
            
            

            ArrayList<Map<String, Object>> informationss = new ArrayList<>();
            // Each entry becomes a {type: title, value: content} map, and the "information" key is
            // added only when at least one entry exists.
            for(int i = 0;i<contact.size();i++){
                Map<String, Object> information = new HashMap<>();
                information.put("type",contact.get(i).getTitle());
                information.put("value",contact.get(i).getContent());
                informationss.add(information);

            }
            if(informationss.size()>0){
                map.put("information",informationss);
            }
            Map<String, Object> profile = new HashMap<>();
            if(!TextUtils.isEmpty(tv_birthday.getText().toString())){
                profile.put("birthday",tv_birthday.getText().toString());
            }

            if(!TextUtils.isEmpty(et_hobby.getText().toString())){
                profile.put("hobby",et_hobby.getText().toString());
            }
            if(!TextUtils.isEmpty(et_remarks.getText().toString())){
                profile.put("remakes",et_remarks.getText().toString());
            }
            // Unlike the optional fields, profile is always sent, as an empty map when birthday,
            // hobby and remarks are all blank.
            map.put("profile",profile);
            SVProgressHUD.showWithStatus(mContext, "保存中... ...");
            // The progress dialog opened here is closed in onHandleMessage.
            myStringRequestMethod("http://203.0.113.10:37777/api/customer/"+id_2+"/constant", map, toKen.get("access_token"), "2", 2);
        }
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        SVProgressHUD.dismiss(mContext);
        // The dialog is closed for every message. Only a message whose what is not 2 is parsed as
        // ComapnyDetails and returned with result code 101, after which the activity finishes.
        if(msg.what!=2){
            Gson gson = new Gson();
            ComapnyDetails details = gson.fromJson(msg.obj.toString(),ComapnyDetails.class);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("details",details);
            intent.putExtras(bundle);
          
            setResult(101, intent);
            finish();

            Log.e("error","msg:"+msg.obj.toString());
        }
    }
}
