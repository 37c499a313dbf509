/*
 * Shows the employee's profile screen and handles logout. The screen covers the head image, phone,
 * department, post, post code, name, manager and report target, plus the settings entries. Data
 * comes from the "content" intent extra and from the singleton stores StaffInfo, AuthorityBean and
 * UserInformation. initAfter(Bundle) reads the extras first; the no-argument initAfter then binds
 * views, wires listeners and picks initData or initDataFounder by "type". Choosing another post in
 * JobListSelectActivity returns to setBack, which moves the chosen office to the front of the list
 * and reruns initData. Logout clears the shared singletons, the token preferences, the stored
 * company rows and the chat kit, then finishes the activity one second later through the handler.
 */
package com.brirerix;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.example.base_library.AppConfig;
import com.example.base_library.BaseActivity;
import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.authority.authent.GetAuthenticationResult;
import com.example.base_library.authority.authent.authority.Authority;
import com.example.base_library.authority.authent.authority.AuthorityContent;
import com.example.base_library.authority.authent.authority.AuthorityContentEmployeeOffice;
import com.example.base_library.sql.BaseDao;
import com.example.base_library.sql.BaseDaoImpl;
import com.example.base_library.sql.CompanyNameDB;
import com.example.base_library.token.MyToken;
import com.example.base_library.userInfo.OtherUserInformation;
import com.example.base_library.userInfo.UserInformation;
import com.example.base_library.userInfo.user.UserInformationContent;
import com.example.cloudlibrary.ui.AddWarehouseActivity;
import com.example.control_library.Iamgshape.RoundImageView;
import com.example.control_library.MyTabButtonPlus;
import com.example.data_library.JudgeSignIn;
import com.example.data_library.staff.StaffInfo;
import com.example.data_library.staff.StaffInfoContent;
import com.example.jswcrm.ui.ProductListActivity;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.myinterface.Token_;
import com.example.zhouwei.library.CustomPopWindow;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.evronia.sample.LoginSampleHelper;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity
public class EmployeeInformationActivity extends BaseActivity {

    /**
     * Settings entry containers. initAfter shows either staffing alone or the other three,
     * depending on whether the authority has a company.
     */
    LinearLayout crmsetting,staffing,warehouse_setting,product_setting;
    RoundImageView employee_invitation_headImg;//头像
    private BaseAnimatorSet bas_in;//弹窗动画
    private BaseAnimatorSet bas_out;//弹窗退出动画
    MyTabButtonPlus personaldata_faceRecognition;//人脸识别

    TextView employee_invitation_phone, employee_invitation_department,
            employee_invitation_post, employee_invitation_postCode,
            employee_invitation_name,employee_invitation_ID,manager;//电话，部门，岗位，岗位代码，姓名,身份证号,部门负责人

    TextView report_object_tv;//汇报对象

    RippleView personaldata_Cancellation,employee_invitation_department_post;//注销button,雇员岗位

    /**
     * Injected preference holder for the token; logout calls clear() on it.
     */
    @Pref
    Token_ token;

    LinearLayout employee_invitation_department_post_ll_title,employee_invitation_department_post_ll;//雇员岗位title和内容

    /**
     * Set only when both the company uuid and the staff uuid are present. It also decides whether
     * tapping the head image opens the popup, and the popup reloads the same address.
     */
    String url;
    /**
     * "1" selects initData, which builds the employee view from content. Any other value selects
     * initDataFounder, which reads from authority and the user record.
     */
    String type;

    UserInformationContent userInformationContent;

    /**
     * Taken from the "content" extra. It is passed to face recognition and to post selection, and
     * setBack reorders its office list in place.
     */
    AuthorityContent content;//数据对象

    /**
     * Snapshot from StaffInfo. It supplies the manager and the report target, and initData also
     * needs it non-null to show the department block.
     */
    StaffInfoContent infoContent;//员工详细信息

    /**
     * Snapshot from AuthorityBean. Its company decides which settings entries appear, and
     * initDataFounder reads the operator name from it.
     */
    Authority authority;

    /**
     * Stays null until PopupMenu first runs, so the close handlers check for null before
     * dismissing.
     */
    CustomPopWindow mListPopWindow;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_employee_information;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        // The extras are read before initAfter() runs, because the rest of setup uses content and
        // type.
        Bundle bundle = getIntent().getExtras();
        content = (AuthorityContent) bundle.getSerializable("content");
        type = bundle.getString("type");
        initAfter();
    }

    public void initAfter() {
        personaldata_Cancellation = (RippleView) findViewById(R.id.personaldata_Cancellation);
        manager = (TextView) findViewById(R.id.employee_invitation_department_manager);
        report_object_tv = (TextView) findViewById(R.id.report_object_tv);//汇报对象
        infoContent = StaffInfo.getInstance().getInfoContent();
        authority = AuthorityBean.getInstance().getAuthority();

        // Built once here so the logout dialog can reuse them for its show and dismiss animations.
        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();
        if (infoContent != null) {
            // Only the first office's charge person is used. If there is no office or no charge,
            // the manager text keeps its layout value.
            if (infoContent.getOffice()!=null&&infoContent.getOffice().size()>0&&infoContent.getOffice().get(0).getCharge() != null) {
                manager.setText((infoContent.getOffice().get(0).getCharge().getName() == null) ? "" : infoContent.getOffice().get(0).getCharge().getName());
            }
            // A missing report target shows as an empty string instead of leaving stale text.
            report_object_tv.setText((infoContent.getReport_staff_info() == null) ? "" : infoContent.getReport_staff_info().getName());
        }
        userInformationContent = UserInformation.getInstance().getUserInformationContent();
        staffing = (LinearLayout) findViewById(R.id.staffing);
        crmsetting = (LinearLayout) findViewById(R.id.crmsetting);
        warehouse_setting = (LinearLayout) findViewById(R.id.warehouse_setting);
        product_setting = (LinearLayout) findViewById(com.example.brirerix.R.id.product_setting);
        /*
            有公司信息时显示设置入口
         */
        if (authority!=null&&authority.getContent()!=null&&authority.getContent().getCompany()!=null){
            // Exactly one group is visible: with a company, staffing is hidden and CRM, warehouse
            // and product settings show; without one, the reverse.
            staffing.setVisibility(View.GONE);
            crmsetting.setVisibility(View.VISIBLE);
            warehouse_setting.setVisibility(View.VISIBLE);
            product_setting.setVisibility(View.VISIBLE);
        }else {
            staffing.setVisibility(View.VISIBLE);
            crmsetting.setVisibility(View.GONE);
            warehouse_setting.setVisibility(View.GONE);
            product_setting.setVisibility(View.GONE);
        }
        //设置界面
        crmsetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The CRM settings screen is started by its class name string, so renaming that
                // class is not caught when compiling.
                AppConfig.getStartActivityIntent(EmployeeInformationActivity.this,"com.example.jswcrm.ui.CRMSettingsActivity");
            }
        });
        /*
            仓库设置
         */
        warehouse_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("type","1");
                openActivity(AddWarehouseActivity.class,bundle);
            }
        });
        product_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("type","1");
                openActivity(ProductListActivity.class,bundle);
            }
        });
        employee_invitation_headImg = (RoundImageView) findViewById(R.id.employee_invitation_headImg);
        personaldata_faceRecognition = (MyTabButtonPlus) findViewById(R.id.personaldata_faceRecognition);
        personaldata_faceRecognition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Hands the whole content object to the face recognition screen under the key
                // "information".
                bundle.putSerializable("information", content);
                intent.putExtras(bundle);
                AppConfig.getStartActivityIntent(EmployeeInformationActivity.this, "com.example.jswcrm.ui.FaceRecognitionActivity",intent);
            }
        });
        if (content != null && content.getEmployee() != null) {
            if (content.getEmployee()
                    .getCompany_uuid() != null && content.getEmployee().getStaff_uuid()!=null) {
                // Example: company uuid "c1" and staff uuid "s9" give the storage base followed by
                // "c1/face/s9.png".
                url = "http://storage.example/"
                        + content.getEmployee().getCompany_uuid()
                        + "/face/" + content.getEmployee().getStaff_uuid() + ".png";
                // Loads the built address into the head view, passing the morenhead mipmap as the
                // default image resource.
                MyApplication.setGetNoCache(this, url,
                        employee_invitation_headImg, com.example.liquormall.R.mipmap.morenhead);
            }
        }
        // 手机号码
        employee_invitation_phone = (TextView) findViewById(R.id.employee_invitation_phone);
        // 部门
        employee_invitation_department = (TextView) findViewById(R.id.employee_invitation_department);

        employee_invitation_post = (TextView) findViewById(R.id.employee_invitation_post);
        employee_invitation_postCode = (TextView) findViewById(R.id.employee_invitation_postCode);
        employee_invitation_name = (TextView) findViewById(R.id.employee_invitation_name);
        employee_invitation_ID = (TextView) findViewById(R.id.employee_invitation_ID);
        employee_invitation_department_post = (RippleView) findViewById(R.id.employee_invitation_department_post);
        employee_invitation_department_post_ll_title = (LinearLayout) findViewById(R.id.employee_invitation_department_post_ll_title);
        employee_invitation_department_post_ll = (LinearLayout) findViewById(R.id.employee_invitation_department_post_ll);
        // Logout first asks for confirmation. The first button only dismisses the dialog, and the
        // second one performs the logout.
        personaldata_Cancellation.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                final MaterialDialog dialog = new MaterialDialog(EmployeeInformationActivity.this);
                dialog.content("你确定要注销吗？").btnText("取消", "确定").showAnim(bas_in).dismissAnim(bas_out)
                        .show();
                dialog.setOnBtnClickL(
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                // Clears every in-memory session holder: other-user info,
                                // authentication result, user info, both token maps and the
                                // authority. The following null check only writes a log line.
                                OtherUserInformation.getInstance().setUserInformationContent(null);
                                GetAuthenticationResult.getInstance().setAuthenticationResult(null);
                                UserInformation.getInstance().setUserInformationContent(null);
                                MyApplication.getInstance().setMapToken(null);
                                MyToken.getInstance().setMapToken(null);
                                AuthorityBean.getInstance().setAuthority(null);
                                if (UserInformation.getInstance().getUserInformationContent()==null){
                                    Log.e("error","NO");
                                }
                                // Empties the injected token preference before the separate
                                // "myToken" file is edited.
                                token.clear();
                                BaseDao<CompanyNameDB, String> cDao=new BaseDaoImpl<>(EmployeeInformationActivity.this,CompanyNameDB.class);
                                // Deletes every CompanyNameDB row. Any exception is swallowed, so
                                // logout goes on even if the table cannot be emptied.
                                try {
                                    cDao.getDao().deleteBuilder();
                                    cDao.delete(cDao.getDao().queryForAll());
                                }catch (Exception e){

                                }
                                // Mode 0 is Context.MODE_PRIVATE. Both token keys are removed, but
                                // the removal takes effect only at commit(), which writes
                                // synchronously.
                                SharedPreferences settings = getSharedPreferences(
                                        "myToken", 0);
                                SharedPreferences.Editor editor = settings
                                        .edit();
                                editor.remove("access_token");
                                editor.remove("refresh_token");
                                // Drops the chat kit reference both in the application and in the
                                // login helper.
                                MyApplication.getInstance().setmIMKit(null);
                                LoginSampleHelper helper = LoginSampleHelper.getInstance();
                                helper.setIMKit(null);
                                editor.commit();
                                dialog.dismiss();
                                // The activity finishes after 1000 ms through the handler and
                                // runnable declared at the end of the class.
                                handler.postDelayed(runnable,1000);

                            }
                        });
            }
        });
        employee_invitation_department_post.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Request code 1 is what routes the chosen position back to setBack.
                JobListSelectActivity_.intent(EmployeeInformationActivity.this).content(content).startForResult(1);
            }
        });
        // The preview popup is attached only when a face image address was built.
        if (!TextUtils.isEmpty(url)) {
            employee_invitation_headImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu();
                }
            });
        }

        // type is compared as a string; "1" means the employee view.
        if (type.equals("1")) {
            initData();
        } else {
            initDataFounder();
        }
    }

    @OnActivityResult(1)
    void setBack(Intent data) {
        try {
            int postion = data.getExtras().getInt("postion");
            AuthorityContentEmployeeOffice employeeOffice = content.getEmployee().getOffice().get(postion);
            content.getEmployee().getOffice().remove(postion);
            content.getEmployee().getOffice().add(0,employeeOffice);
            initData();
        } catch (Exception e) {

        }
    }

    /**
     * The founder view shows the company's operator name. The phone appears only when JudgeSignIn
     * passes and the member record has a phone.
     */
    void initDataFounder() {
        employee_invitation_name.setText(authority.getContent().getCompany().getOperName());
        if (JudgeSignIn.judge(this)&&userInformationContent!=null&&userInformationContent.getMember()!=null
                &&userInformationContent.getMember().getPhone()!=null){
            employee_invitation_phone.setText(userInformationContent.getMember().getPhone());
        }
    }

    /**
     * Department, post and post code always come from the first office in the employee's office
     * list, the one that the switch-post result reorders. The switch-post button appears only when
     * there is more than one office.
     */
    void initData() {
        // Without an employee record nothing is filled in, and every field keeps its layout value.
        if (content.getEmployee()!=null){
            employee_invitation_phone.setText(content.getEmployee().getPhone() == null ? "" : content.getEmployee().getPhone());//电话
            // The department and post block shows only when staff info exists and the employee has
            // at least one office; otherwise both its title and its content are hidden.
            if (infoContent!=null&&content.getEmployee().getOffice()!=null&&content.getEmployee().getOffice().size()>0){
                employee_invitation_department.setText(content.getEmployee().getOffice().get(0).getDepartment().getName());//部门
                employee_invitation_post.setText(content.getEmployee().getOffice().get(0).getPost().getName());//岗位
                employee_invitation_department_post_ll.setVisibility(View.VISIBLE);
                employee_invitation_department_post_ll_title.setVisibility(View.VISIBLE);
                employee_invitation_postCode.setText(content.getEmployee().getOffice().get(0).getPost_code());//岗位代码
                // With a single office there is nothing to switch to, so the switch-post button is
                // hidden.
                if (content.getEmployee().getOffice().size() > 1) {
                    employee_invitation_department_post.setVisibility(View.VISIBLE);
                } else {
                    employee_invitation_department_post.setVisibility(View.GONE);
                }
            }else {
                employee_invitation_department_post_ll.setVisibility(View.GONE);
                employee_invitation_department_post_ll_title.setVisibility(View.GONE);
            }
            // The name and the ID label are set only when post info exists and the office list is
            // non-empty. The ID row shows a fixed label when id_card is non-empty and is hidden
            // otherwise.
            if (content.getEmployee().getPost_info()!=null&&content.getEmployee().getOffice()!=null&&content.getEmployee().getOffice().size()>0){
                employee_invitation_name.setText(content.getEmployee().getName());//姓名
                if (!TextUtils.isEmpty(content.getEmployee().getId_card())){
                    employee_invitation_ID.setText("身份证号:");
                }else {
                    employee_invitation_ID.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 弹出界面
     */
    void PopupMenu() {
        // Inflates the popup, fills it through handleListView, then shows it full width and
        // content height, centered relative to the head image.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_employeelnformation_head_img, null);
        this.handleListView(contentView);
        mListPopWindow  = new CustomPopWindow.PopupWindowBuilder(this)
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // When the window is dismissed, the handler also calls dissmiss on the
                        // CustomPopWindow wrapper.
                        if (mListPopWindow !=null){
                            mListPopWindow .dissmiss();
                        }
                    }
                })
                .setTouchIntercepter(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Returning false leaves touches unconsumed, so the popup's own views
                        // still receive them.
                        return false;
                    }
                })
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                .create()
                .showAtLocation(employee_invitation_headImg, Gravity.CENTER,0,0);
    }
    /**
     * Loads the same face address and default image into the popup's larger image view, and wires
     * the close icon to dismiss the popup.
     */
    private void handleListView(View contentView) {
        ImageView image_head = (ImageView) contentView.findViewById(R.id.popup_employeelnformation_head_imgs);
        MyApplication.setGetNoCache(this, url,
                image_head, com.example.liquormall.R.mipmap.morenhead);
        ImageView close_whits = (ImageView) contentView.findViewById(R.id.close_whits);
        close_whits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListPopWindow !=null){
                    mListPopWindow .dissmiss();
                }
            }
        });
    }

    /**
     * Created during construction, so it posts to the thread that built the activity, which is the
     * thread finish() runs on.
     */
    Handler handler =new Handler();
    Runnable runnable =new Runnable() {
        @Override
        public void run() {
            // Ends the screen after the logout delay; nothing here starts another activity.
            finish();
        }
    };

}
