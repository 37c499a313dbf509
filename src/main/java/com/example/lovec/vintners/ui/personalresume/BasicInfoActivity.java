/*
 * Edits and submits the basic section of a personal resume. onCreate binds the views and prefills
 * them from a ResumeDetail passed in the intent. It also starts two lookups, one for certificate
 * types and one for work-year ranges, whose results land in list and mWorkYearList. Each row opens
 * a choice popup, a date dialog or a location picker, and picker results come back through
 * onActivityResult. The submit row validates every field in order and posts them as a map. A
 * chosen picture is uploaded as the resume avatar on a background thread, using the stored bearer
 * token.
 */
package com.example.lovec.vintners.ui.personalresume;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.base_library.http.HttpUrl;
import com.example.control_library.MyTabButtonPlus;
import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.personalresume.City;
import com.example.lovec.vintners.entity.personalresume.Location;
import com.example.lovec.vintners.entity.personalresume.ResumeDetail;
import com.example.lovec.vintners.entity.personalresume.ResumeParameter;
import com.example.lovec.vintners.httprequest.SingleVolleyRequestQueue;
import com.example.lovec.vintners.json.Result;
import com.example.lovec.vintners.method.Resume;
import com.example.lovec.vintners.myinterface.RestClient;
import com.example.lovec.vintners.ui.base.BasePhotoActivity;
import com.example.lovec.vintners.view.SelectePopupWindow;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.google.gson.reflect.TypeToken;
import com.zz.component.view.date.TimeDialogUtil;
import com.zz.utils.GsonResponseBean;
import com.zz.utils.GsonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.core.io.FileSystemResource;

@EActivity
public class BasicInfoActivity extends BasePhotoActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    public static final String DATEPICKER_TAG = "datepicker";

    @Bind(R.id.name)
    EditText name;
    @Bind(R.id.name_layout)
    LinearLayout nameLayout;
    @Bind(R.id.gender)
    MyTabButtonPlus gender;
    @Bind(R.id.workyear)
    MyTabButtonPlus workyear;
    @Bind(R.id.birthday)
    MyTabButtonPlus birthday;
    @Bind(R.id.local)
    MyTabButtonPlus local;
    @Bind(R.id.account)
    MyTabButtonPlus account;
    @Bind(R.id.credentials_type)
    MyTabButtonPlus credentialsType;
    @Bind(R.id.credentials_number)
    EditText credentialsNumber;
    @Bind(R.id.phone)
    EditText phone;
    @Bind(R.id.email)
    EditText email;
    @Bind(R.id.resumeintroduction)
    EditText resumeintroduction;
    @Bind(R.id.personaldataSubmit)
    TextView personaldataSubmit;
    @Bind(R.id.activity_basic_info)
    RelativeLayout activityBasicInfo;



    private int year, monthOfYear, dayOfMonth;
    /**
     * Built in initView with today's date, and its callback is onDateSet. The birthday row itself
     * opens TimeDialogUtil instead.
     */
    DatePickerDialog datePickerDialog;
    /**
     * Certificate types for the credentialsType popup. The list stays empty until a
     * getResumeParameter response reports OK.
     */
    List<String> list = new ArrayList<>();
    /**
     * Injected by AndroidAnnotations' REST support and used only for the avatar upload.
     */
    @RestService
    RestClient restClient;
    /**
     * Work-year choices. This stays null until a parameter lookup succeeds.
     */
    List<String> mWorkYearList;

    enum CURREMTCLICKITEM {
        gender,
        birthday,
        credentialsType
    }

    ;
    /**
     * The resume passed in by the caller. When it is null, the rows keep the empty contents set by
     * initView.
     */
    ResumeDetail resumeDetail;
    /**
     * The last residence and household-registration choices. They are passed back to
     * SelectLocalActivity so it opens on them, and stay null until a pick is returned.
     */
    Location local_location;
    City local_city;
    Location account_location;
    City account_city;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan instead of resizing when the keyboard opens, so the focused text field stays in
        // view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        addView(R.layout.activity_basic_info);
        // Binding follows addView of the layout. It must precede initView and initData, which both
        // use the bound views.
        ButterKnife.bind(this);
        resumeDetail = (ResumeDetail) getIntent().getSerializableExtra(DATA_ENTITY_KEY);
        setToolbarTitle("基本信息");
        getResumeParameter();
        // initView blanks every row's content, so it must run before initData, or the prefilled
        // values would be wiped.
        initView();
        if(resumeDetail!=null){
            initData(resumeDetail);
        }
        // Fetches work years separately from the certificate-type request above. A failed or empty
        // result leaves mWorkYearList null.
        Resume.getResumeParameter(this, (isSuccess, data) -> {
                    if (isSuccess && (data != null)) {
                        ResumeParameter parameter = (ResumeParameter) data;
                        mWorkYearList = parameter.getWorkYearList();
                    }
                }
        );
    }
    /**
     * Copies each resume field into its row. The getters correspond one to one with the keys that
     * postBasicInfo sends.
     */
    private void initData(ResumeDetail resume) {
        name.setText(resume.getResumerealname());
        email.setText(resume.getResumeemail());
        gender.setContent(resume.getResumegender());
        birthday.setContent(resume.getResumebirthday());
        workyear.setContent(resume.getResumeworkyear());
        local.setContent(resume.getResumelocation());
        account.setContent(resume.getResumebirthplace());
        credentialsType.setContent(resume.getResumecardtype());
        credentialsNumber.setText(resume.getResumeidnumber());
        phone.setText(resume.getResumemobile());
        resumeintroduction.setText(resume.getResumeintroduction());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPictureChoosed(String filePath, String displayName) {
        // mapToken is inherited. The header value is the access token with the word bearer and a
        // space in front.
        final String eToken = "bearer " + mapToken.get("access_token");
        Log.d("zane", filePath);
        uploadUserHeadImgs(new File(filePath), eToken);
    }

    @Background
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    void uploadUserHeadImgs(File files, String eToken) {
        if (files == null) {
            showDialog();
        } else {
            restClient.setHeader("Authorization", eToken);
            try {
                modifyResumeAvatar(restClient.postResumeAvatar(new FileSystemResource(files)));
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }
    }

    /**
     * A one-button notice that no avatar was chosen; the button only dismisses it.
     */
    @UiThread
    void showDialog() {
        NormalDialog dialog = new NormalDialog(this);
        dialog.content("您还没有选择头像。")
                .btnNum(1)
                .btnText("确认")
                .showAnim(bas_in)
                .dismissAnim(bas_out)
                .show();
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Shows the server's message from the upload result as a long toast.
     */
    @UiThread
    void modifyResumeAvatar(Result s) {
        Toast.makeText(this, s.getMsg(), Toast.LENGTH_LONG).show();
    }

    /**
     * Checks the eleven fields in screen order and toasts about the first empty one, sending
     * nothing. For example, with everything above phone filled, an empty phone shows the phone
     * prompt even if email is also empty. Only when all eleven are filled does it build the map
     * and call Resume.resumeApply, and it closes the screen on success.
     */
    private void postBasicInfo() {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(name.getText())) {
            Toast.makeText(this,"请填写姓名",Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(gender.getContent())) {
            Toast.makeText(this,"请选择性别",Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(birthday.getContent())) {
            Toast.makeText(this,"请选择出生年月",Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(workyear.getContent())) {
            Toast.makeText(this,"请选择工作年限",Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(local.getContent())) {
            Toast.makeText(this,"请选择居住地",Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(account.getContent())) {
            Toast.makeText(this,"请选择居户口",Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(credentialsType.getContent())) {
            Toast.makeText(this,"请选择证件类型",Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(credentialsNumber.getText())) {
            Toast.makeText(this,"请填写证件号码",Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(phone.getText())) {
            Toast.makeText(BasicInfoActivity.this,"请填写手机号",Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(email.getText())) {
            Toast.makeText(BasicInfoActivity.this,"请填写邮箱",Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(resumeintroduction.getText())){
            Toast.makeText(BasicInfoActivity.this,"请输入自我评价",Toast.LENGTH_SHORT).show();
        } else {
            map.put("resumerealname", name.getText().toString());//姓名
            map.put("resumegender", gender.getContent());//性别
            map.put("resumebirthday", birthday.getContent());//出生年月
            map.put("resumeworkyear", workyear.getContent());//工作年限
            map.put("resumelocation", local.getContent()); //居住地
            map.put("resumebirthplace", account.getContent());//户口
            map.put("resumecardtype", credentialsType.getContent());//证件类型
            map.put("resumeidnumber", credentialsNumber.getText().toString());//证件号码
            map.put("resumemobile", phone.getText().toString());//手机号码
            map.put("resumeemail", email.getText().toString()); //邮箱
            map.put("resumeintroduction", resumeintroduction.getText().toString());//自我评价
            Resume.resumeApply(this,map,(isSuccess)->{
                if(isSuccess){
                    finish();
                }
            });
        }
    }

    /**
     * Requests the resume parameters through the shared Volley queue. The certificate-type list is
     * kept only when the response message equals OK, and the error handler does nothing, so list
     * stays as it was.
     */
    public void getResumeParameter() {
        //根据url,发起一个get请求,获取一个StringRequest对象
        StringRequest request = new StringRequest(HttpUrl.resumeparameter, (response) -> {
            // The progress HUD is dismissed on every successful response, whatever its message.
            SVProgressHUD.dismiss(BasicInfoActivity.this);
            GsonResponseBean<ResumeParameter> entityGsonResponseBean = GsonUtil.fromJson(response, new TypeToken<GsonResponseBean<ResumeParameter>>() {
            }.getType());
            if (TextUtils.equals(entityGsonResponseBean.getMessage(), "OK")) {
                // Replaces list outright. The credentialsType click treats a null list the same as
                // an empty one.
                list = entityGsonResponseBean.getDataBean().getCardtypeList();
            }
        }, (volleyError) -> {

        });
        //将request添加到请求队列
        SingleVolleyRequestQueue.getInstance(getApplication()).addToRequestQueue(request);
    }

    /**
     * Gives each row its title and empty content, and sends its clicks, along with the submit
     * row's, to onClick.
     */
    private void initView() {
        gender.setTitle("性别");
        gender.setContent("");
        gender.setOnClickListener(this);
        birthday.setTitle("出生日期");
        birthday.setContent("");
        birthday.setOnClickListener(this);
        workyear.setTitle("工作年限");
        workyear.setContent("");
        workyear.setOnClickListener(this);
        local.setTitle("居住地");
        local.setContent("");
        local.setOnClickListener(this);
        account.setTitle("户口");
        account.setContent("");
        account.setOnClickListener(this);
        credentialsType.setTitle("证件类型");
        credentialsType.setContent("");
        credentialsType.setOnClickListener(this);

        personaldataSubmit.setOnClickListener(this);

        final Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        monthOfYear = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        Calendar calendars = Calendar.getInstance();
        datePickerDialog = DatePickerDialog.newInstance(this, calendars.get(Calendar.YEAR),
                calendars.get(Calendar.MONTH), calendars.get(Calendar.DAY_OF_MONTH), false);

    }

    /**
     * Branches on the identity of the clicked view, so a row only reaches its branch if initView
     * registered this listener on it.
     */
    @Override
    public void onClick(View v) {
        if (v == birthday) {
            // Fills the format_time_yyyy_mm_dd string and zero-pads month and day below 10: month
            // 3 and day 7 become 03 and 07, while 12 stays 12.
            TimeDialogUtil.showDialog(this, "", (year, month, day, option) -> {
                birthday.setContent(getResources().getString(R.string.format_time_yyyy_mm_dd,"" + year, (month < 10 ? "0" + month : month), (day < 10 ? "0" + day : day)));
            });
        } else if (v == gender) {
            // This local list hides the certificate-type field inside this branch. Gender offers
            // exactly these two choices.
            List<String> list = new ArrayList<String>();
            list.add("男");
            list.add("女");
            showSelectPopupWindow(list, gender.getContent()).setOnZanePopupWindowClickListener((view, position, info) -> {
                gender.setContent((String) info);
            });
        } else if (v == credentialsType) {
            // If no certificate types are loaded yet, the tap only requests them again; the popup
            // appears on a later tap, after they arrive.
            if (this.list == null || this.list.size() == 0) {
                getResumeParameter();
            } else {
                showSelectPopupWindow(this.list, credentialsType.getContent()).setOnZanePopupWindowClickListener((view, position, info) -> {
                    credentialsType.setContent((String) info);
                });

            }
        } else if (v == personaldataSubmit) {
            postBasicInfo();
        } else if (v == account) {
            Intent intent = new Intent(this, SelectLocalActivity.class);
            intent.putExtra("LOCATION", account_location);
            intent.putExtra("CITY", account_city);
            // Request code 2222 marks the household-registration pick, so onActivityResult fills
            // account rather than local.
            startActivityForResult(intent, 2222);
        } else if (v == workyear) {
            // Same pattern as the certificate types: the first tap with nothing loaded only
            // fetches the list, here through Resume.getResumeParameter.
            if (mWorkYearList == null) {
                Resume.getResumeParameter(this, (isSuccess, data) -> {
                            if (isSuccess && (data != null)) {
                                ResumeParameter parameter = (ResumeParameter) data;
                                mWorkYearList = parameter.getWorkYearList();
                            }
                        }
                );
            } else {
                showSelectPopupWindow(mWorkYearList, workyear.getContent()).setOnZanePopupWindowClickListener((view, position, info) -> {
                    workyear.setContent((String) info);
                });
            }

        } else if (v == local) {
            Intent intent = new Intent(this, SelectLocalActivity.class);
            intent.putExtra("LOCATION", local_location);
            intent.putExtra("CITY", local_city);
            // Request code 1111 marks the residence pick.
            startActivityForResult(intent, 1111);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The result code is not checked, and a returned null intent leaves both rows as they
        // were. The row shows the province, a space and then the city.
        if (requestCode == 1111 && intent != null) {
            local_location = (Location) intent.getSerializableExtra("LOCATION");
            local_city = (City) intent.getSerializableExtra("CITY");
            local.setContent(local_location.getProvince() + " " + local_city.getCity());
        } else if (requestCode == 2222 && intent != null) {
            account_location = (Location) intent.getSerializableExtra("LOCATION");
            account_city = (City) intent.getSerializableExtra("CITY");
            account.setContent(account_location.getProvince() + " " + account_city.getCity());
        }
    }

    /**
     * Shows the popup first and then returns it, so callers can attach their selection listener.
     * The row's current content is passed in as SelectedItem.
     */
    @Override
    public SelectePopupWindow showSelectPopupWindow(List<String> list, String SelectedItem) {
        SelectePopupWindow popupWindow = new SelectePopupWindow(this, list, SelectedItem);
        popupWindow.showAtCent();
        return popupWindow;
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
             birthday.setContent(year + "-" + (month + 1) + "-" + day);
    }
}
