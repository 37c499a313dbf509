/*
 * Personal-center screen that fills a header (avatar, name, grade line, company name) and a list
 * of menu rows, and opens other screens by class name through AppConfig. Each onResume rebuilds
 * the header from cached singletons (UserInformation, OtherUserInformation, AuthorityBean,
 * MyStaffinfo). Two requests refresh that data: their JSON replies come back to onHandleMessage
 * under codes 103 (employee authority) and 104 (staff info). Those codes lead to employeeUiThread
 * and getStaff_infoUiThread, which write the same text views, so whichever runs last decides the
 * text. initAfter registers two local broadcast receivers that onDestroyView unregisters, and the
 * support-call row goes through an EasyPermissions runtime check before dialing.
 */
package com.example.cloudlibrary.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.andexert.library.RippleView;
import com.commenframe.statichelper.BridgeHelper;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.example.base_library.AppConfig;
import com.example.base_library.BaseDialog;
import com.example.base_library.BaseFragment;
import com.example.base_library.GetUserRoleMenu;
import com.example.base_library.UpdateApp;
import com.example.base_library.authority.authent.AuthenticationResult;
import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.authority.authent.GetAuthenticationResult;
import com.example.base_library.authority.authent.authority.Authority;
import com.example.base_library.authority.business.BusinessCompanyContent;
import com.example.base_library.http.HttpUrl;
import com.example.base_library.sql.BaseDao;
import com.example.base_library.sql.BaseDaoImpl;
import com.example.base_library.sql.CompanyNameDB;
import com.example.base_library.token.MyToken;
import com.example.base_library.userInfo.OtherUserInformation;
import com.example.base_library.userInfo.UserInformation;
import com.example.base_library.userInfo.UsersInformationContent;
import com.example.base_library.userInfo.user.UserInfoRoles;
import com.example.base_library.userInfo.user.UserInfoRolesNavs;
import com.example.base_library.userInfo.user.UserInformationContent;
import com.example.cloudlibrary.MyApplication;
import com.example.cloudlibrary.R;
import com.example.control_library.Iamgshape.RoundImageView;
import com.example.control_library.MyTabButtonPlus;
import com.example.data_library.JudgeSignIn;
import com.example.data_library.PromptLogin;
import com.example.data_library.staff.MyStaffinfo;
import com.example.data_library.staff.StaffInfo;
import com.example.data_library.staff.StaffInfoContent;
import com.example.data_library.staff.oa.Staff;
import com.example.oa.statichelper.UiHelper;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.Collections;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * The fragment is its own listener for four callbacks: plain clicks on the menu rows,
 * EasyPermissions results for the call permission, ripple completion for the three OA rows, and
 * pull-to-refresh.
 */
public class FragmentPersonalCenter extends BaseFragment implements
        View.OnClickListener, EasyPermissions.PermissionCallbacks,
        RippleView.OnRippleCompleteListener, PullToRefreshBase.OnRefreshListener {


    /**
     * The default module type is "cloud". The platform-switch button only opens the role menu when
     * the type is "mian"; any other value, "cloud" included, starts MainActivity and finishes the
     * host.
     */
    public FragmentPersonalCenter() {
        typeModular = "cloud";
    }

    /**
     * Lets the host choose the module type, which later decides the platform-switch click and is
     * passed on to role selection.
     */
    public FragmentPersonalCenter(String typeModular) {
        this.typeModular = typeModular;
    }

    //模块类型
    String typeModular = "";
    MyTabButtonPlus pcb_msg, pcb_income, pcb_collection, pcbs_update, pcb_feedback,
            mtdp_audit, pcb_qiyeruzhu, pcb_juese;
    RoundImageView iv_userHeadImg;
    RippleView income_rv;
    MyTabButtonPlus pcb_test;
    TextView singOut;
    TextView tv_userName, tv_userGrade, comapny_name,
            systemAdministrator, tv_signin;
    ImageView personalcenter_duogang;
    LinearLayout linearLayout, company_staff, audit_ll;
    RelativeLayout pcbs_feedback;
    /**
     * Last staff record accepted by getStaff_infoUiThread. It stays null until a staff reply with
     * content arrives, and onResume and onComplete read it to fill the header and build extras.
     */
    Staff staffs;
    RippleView oa_company, oa_colleague, oa_department;
    public AuthenticationResult authentication;//认证和创建的类型
    UsersInformationContent usersInformationContent;
    UserInformationContent informationContent;
    /**
     * Set by employeeUiThread, even to null. The header click opens the employee detail screen
     * only when this and its content are present.
     */
    Authority employeeInformation;
    /**
     * Holds the host activity once initAfter has run. It backs the getContext override below, so
     * it is null before that point.
     */
    Context context;
    private BaseDialog.Builder builder;
    private BaseDialog mDialog;
    private BaseAnimatorSet bas_in;
    private BaseAnimatorSet bas_out;
    Boolean ft = true;

    static final int RC_CALL_PHONE = 257;
    public static final int REQUEST_CODE_ASK_CALL_PHONE = 123;
    /**
     * Returns the stored field rather than the base Fragment lookup, so every caller sees null
     * until setContext has run.
     */
    @Override
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    LinearLayout view_name;
    View view;
    private ImageView switching_platform;

    PullToRefreshScrollView mPullToRefreshScrollView;
    /**
     * LocalBroadcastManager.getInstance returns one manager per application, so both fields point
     * to the same instance. Each is still used to unregister the receiver it registered.
     */
    LocalBroadcastManager broadcastManager,refresh;

    private String type="";

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragmentpersonalcenter;
    }

    /**
     * Order matters here: setContext runs first because the second getInstance call and later view
     * code read the context through getContext.
     */
    @Override
    public void initAfter(Bundle savedInstanceState) {
        setContext(getActivity());
        // A "RefreshUI" broadcast triggers a fresh staff-info request; its reply arrives as
        // message 104.
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        broadcastManager.registerReceiver(
                broadcastReceiver, new IntentFilter("RefreshUI"));

        // These are the enter and exit animations for the contact-support dialog built in onClick.
        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();

        authentication = GetAuthenticationResult.getInstance()
                .getAuthenticationResult();
        // A "refreshSignIn" broadcast starts the loading service through the receiver defined
        // further down.
        refresh = LocalBroadcastManager.getInstance(getContext());
        refresh.registerReceiver(
                refreshSignIn, new IntentFilter("refreshSignIn"));
        initViews();
    }

    /**
     * Left empty; loading happens in initViews (employee request) and in onResume (cached data).
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroyView() {
        // initAfter registers both again for the next view.
        broadcastManager.unregisterReceiver(broadcastReceiver);
        refresh.unregisterReceiver(refreshSignIn);
        super.onDestroyView();
    }

    /**
     * Binds every view and listener. It hides the test, enterprise, role and multi-post items,
     * which onResume and employeeUiThread show only when their conditions hold.
     */
    private void initViews() {
        pcb_test = (MyTabButtonPlus) findViewById(R.id.activitypersonalcenter_message);
        pcb_test.setVisibility(View.GONE);
        pcb_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.getStartActivityIntent(getActivity(),
                        "com.example.lovec.vintners.ui.quotation_system.ActivityLocationCoordinates_");
            }
        });
        switching_platform = (ImageView) findViewById(R.id.switching_platform);
        mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.mPullToRefreshScrollView);
        // Mode.BOTH fires onRefresh whether the user pulls from the top or from the bottom.
        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshScrollView.setOnRefreshListener(this);
        systemAdministrator = (TextView) findViewById(R.id.systemAdministrator);
        tv_signin = (TextView) findViewById(R.id.tv_signin);
        audit_ll = (LinearLayout) findViewById(R.id.audit_ll);
        linearLayout = (LinearLayout) findViewById(R.id.signin);
        iv_userHeadImg = (RoundImageView) findViewById(R.id.personalcenter_headImg);
        income_rv = (RippleView) findViewById(R.id.activitypersonalcenter_income_rv);//我的收益
        income_rv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                AppConfig.getStartActivityIntent(getActivity(),
                        "com.example.lovec.vintners.ui.ActivityMyIncome_");
            }
        });
        pcb_msg = (MyTabButtonPlus) findViewById(R.id.activitypersonalcenter_msg);//我的消息
        pcb_msg.setOnClickListener(this);
        pcb_collection = (MyTabButtonPlus) findViewById(R.id.activitypersonalcenter_collection);//我的收藏
        pcb_collection.setOnClickListener(this);
        pcbs_update = (MyTabButtonPlus) findViewById(R.id.activitypersonalcenter_update);//检测更新
        pcbs_update.setOnClickListener(this);
        pcb_feedback = (MyTabButtonPlus) findViewById(R.id.activitypersonalcenter_feedbacks);//问题反馈
        pcb_feedback.setOnClickListener(this);
        pcbs_feedback = (RelativeLayout) findViewById(R.id.activitypersonalcenter_feedback);//联系客服
        pcbs_feedback.setOnClickListener(this);
        mtdp_audit = (MyTabButtonPlus) findViewById(R.id.activitypersonalcenter_audit);//资质审核
        mtdp_audit.setOnClickListener(this);
        tv_userName = (TextView) findViewById(R.id.personalcenter_userName);
        tv_userGrade = (TextView) findViewById(R.id.personalcenter_userGrade);
        pcb_qiyeruzhu = (MyTabButtonPlus) findViewById(R.id.activitypersonalcenter_qiyeruzhu);//企业入驻
        pcb_qiyeruzhu.setOnClickListener(this);
        pcb_qiyeruzhu.setVisibility(View.GONE);
        singOut = (TextView) findViewById(R.id.personalsetting_Cancellation);
        // The logout label only opens the personal settings screen; signOut itself does not end
        // the session.
        singOut.setOnClickListener(this::signOut);
        oa_company = (RippleView) findViewById(R.id.oa_company);//公司
        oa_company.setOnRippleCompleteListener(this);
        oa_colleague = (RippleView) findViewById(R.id.oa_colleague);//同事
        oa_colleague.setOnRippleCompleteListener(this);
        oa_department = (RippleView) findViewById(R.id.oa_department);//部门
        oa_department.setOnRippleCompleteListener(this);
        company_staff = (LinearLayout) findViewById(R.id.company_staff);
        comapny_name = (TextView) findViewById(R.id.comapny_name);
        personalcenter_duogang = (ImageView) findViewById(R.id.personalcenter_duogang);
        personalcenter_duogang.setVisibility(View.GONE);
        pcb_juese = (MyTabButtonPlus) findViewById(R.id.activitypersonalcenter_juese);//身份类型
        pcb_juese.setOnClickListener(this);
        pcb_juese.setVisibility(View.GONE);
        // The employee request is sent only for a signed-in user; the reply reaches
        // employeeUiThread through message 103.
        if (UserInformation.getInstance().getUserInformationContent() != null) {
            getEmployee();
        }

    }

    /**
     * Rebuilds the header from cached singletons on every resume, then attaches fresh click
     * listeners to the header, the sign-in label and the platform-switch button, so their closures
     * see the current informationContent.
     */
    @Override
     public void onResume() {
        super.onResume();
        // The admin label starts hidden on each resume; the authority loop below may show it
        // again.
        systemAdministrator.setVisibility(View.GONE);
        informationContent = UserInformation.getInstance()
                .getUserInformationContent();
        usersInformationContent = OtherUserInformation.getInstance()
                .getUserInformationContent();
        // Cached authority and staff are replayed first, so the header is filled without waiting
        // for the network.
        if (AuthorityBean.getInstance().getAuthority() != null) {
            employeeUiThread(AuthorityBean.getInstance().getAuthority());
        }
        if (MyStaffinfo.getInstance().getStaff() != null) {
            getStaff_infoUiThread(MyStaffinfo.getInstance().getStaff());
        }
        // The role block runs when the user has at least one authority, or when the username is
        // "demo_user" even without authorities.
        if (informationContent != null
                && ((informationContent.getAuthorities() != null && informationContent.getAuthorities().size() > 0)||informationContent.getUsername().equals("demo_user"))) {
            Boolean key = false;
            Boolean staff = false;
            // The loop repeats the null check on the list so that the demo user with no
            // authorities simply skips it.
            for (int i = 0; informationContent.getAuthorities() != null && i < informationContent.getAuthorities().size(); i++) {
                if (informationContent.getAuthorities().get(i).getKey()
                        .equals("jihe")) {
                    key = true;
                }
                if (informationContent.getAuthorities().get(i).getKey()
                        .equals("staff")) {
                    staff = true;
                }
                // Each pass overwrites the admin label, so only the last authority decides it. For
                // [ROLE_COMPANY, ROLE_USER] the label ends up hidden; for [ROLE_USER,
                // ROLE_COMPANY] it ends up shown.
                if (informationContent.getAuthorities().get(i).getAuthority().equals("ROLE_COMPANY")) {
                    systemAdministrator.setVisibility(View.VISIBLE);
                } else {
                    systemAdministrator.setVisibility(View.GONE);
                }
            }
            // A "staff" key sends a new staff-info request (message 104); without it the company
            // name is hidden.
            if (staff) {
                getStaff_info();
            } else {
                comapny_name.setVisibility(View.GONE);
            }
            // The audit row appears for the "jihe" key or for the demo user, and stays hidden
            // otherwise.
            if (key || informationContent.getUsername().equals("demo_user")) {
                audit_ll.setVisibility(View.VISIBLE);
            } else {
                audit_ll.setVisibility(View.GONE);
            }

        } else {
            comapny_name.setVisibility(View.GONE);
            audit_ll.setVisibility(View.GONE);
        }
        // The staff name is preferred only when the cached staff belongs to the current user. Its
        // uid string is compared to String.valueOf of the user's uid, so staff uid "42" matches
        // user uid 42.
        if (informationContent != null) {
            if (staffs != null && !TextUtils.isEmpty(staffs.getContent().getUid())
                    && staffs.getContent().getUid()
                    .equals(String.valueOf(informationContent.getUid()))) {
                StaffInfoContent staffInfos = staffs.getContent();
                tv_userName.setText(staffInfos.getName());
                // The grade line is "department  post", with two spaces, and is set only when both
                // parts exist; otherwise the previous text stays.
                if (staffInfos.getDepartment_info() != null && staffInfos.getPost_info() != null)
                    tv_userGrade.setText(staffInfos.getDepartment_info().getName()
                            + "  " + staffInfos.getPost_info().getName());
                if (staffInfos.getCompany_info() != null)
                    comapny_name.setText(staffInfos.getCompany_info()
                            .getCompany_name());
                comapny_name.setVisibility(View.VISIBLE);
                company_staff.setVisibility(View.VISIBLE);
            } else {
                // Without a matching staff record, the header falls back to the account username
                // and the member phone, or empty text.
                tv_userName.setText(informationContent.getUsername());
                if (informationContent.getMember() != null
                        && informationContent.getMember().getPhone() != null) {
                    tv_userGrade
                            .setText((informationContent.getMember().getPhone() == null) ? ""
                                    : informationContent.getMember().getPhone());
                } else {
                    tv_userGrade.setText("");
                }
            }
        } else {
            // Signed-out state: the avatar loads from the bare head URL with no uid, falls back to
            // the default head image, and all company, audit and multi-post views are hidden.
            MyApplication.setGetNoCache(context,HttpUrl.ForumDetailedHead+"",iv_userHeadImg, R.mipmap.morenhead);
            tv_userName.setText("登录/注册");
            tv_userGrade.setText("点击登录/注册享受更多会员特权");
            tv_userGrade.setCompoundDrawables(null, null, null, null);
            company_staff.setVisibility(View.GONE);
            audit_ll.setVisibility(View.GONE);
            comapny_name.setVisibility(View.GONE);
            personalcenter_duogang.setVisibility(View.GONE);
        }


        // Not signed in: opens sign-in and finishes the host activity. Signed in: opens the
        // employee detail screen when employee content exists, otherwise the personal data screen.
        linearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (informationContent == null) {
                    AppConfig.getStartActivityIntent(getActivity(),
                            "com.example.lovec.vintners.ui.ActivitySignIn_");
                    getActivity().finish();
                } else {
                    if (employeeInformation != null
                            && employeeInformation.getContent() != null) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("content",
                                employeeInformation.getContent());
                        // The "type" extra starts at "2" and is then overwritten: "2" when the
                        // content has a company and crmRole is "owner", "1" otherwise. For
                        // example, a company with crmRole "staff" gives "1".
                        bundle.putString("type", "2");
                        if (employeeInformation.getContent().getCompany() != null
                                && employeeInformation.getContent().getCrmRole()
                                .equals("owner")) {
                            bundle.putString("type", "2");
                        } else {
                            bundle.putString("type", "1");
                        }
                        intent.putExtras(bundle);
                        AppConfig.getStartActivityIntent(getActivity(),
                                "com.brirerix.EmployeeInformationActivity_", intent);
                    } else {
                        AppConfig.getStartActivityIntent(getActivity(),
                                "com.example.lovec.vintners.ui.ActivityPersonalData_");
                    }

                }

            }
        });
        // Same sign-in routing as the header, but a signed-in user always goes to the personal
        // data screen.
        tv_signin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (informationContent == null) {
                    AppConfig.getStartActivityIntent(getActivity(),
                            "com.example.lovec.vintners.ui.ActivitySignIn_");
                    getActivity().finish();
                } else {
                    AppConfig.getStartActivityIntent(getActivity(),
                            "com.example.lovec.vintners.ui.ActivityPersonalData_");
                }

            }
        });
        // The switch button starts hidden and is shown only by one of the two checks below.
        switching_platform.setVisibility(View.GONE);
        if (UserInformation.getInstance().getUserInformationContent() != null) {
            Boolean sp = false;

            int jues = 0;
            UserInformationContent content = UserInformation.getInstance()
                    .getUserInformationContent();
            // Counts ROLE_COMPANY_EMPLOYEE roles that have at least one nav entry into jues. sp
            // becomes true when any of their navs has an id above 4.
            if (content.getAuthorities() != null)
            for (UserInfoRoles userInfoRoles :
                    content.getAuthorities()) {
                if (userInfoRoles.getNavs().size() > 0 && userInfoRoles.getAuthority().equals("ROLE_COMPANY_EMPLOYEE")) {
                    jues++;
                    for (UserInfoRolesNavs userInfoRolesNavs :
                            userInfoRoles.getNavs()) {
                        // Once sp is true it stays true; the else branch only hides a button that
                        // is already hidden. Nav ids [1, 5] give sp = true.
                        if (userInfoRolesNavs.getId() > 4) {
                            sp = true;
                        } else {
                            switching_platform.setVisibility(View.GONE);
                        }

                    }
                }
            }
            // A qualifying nav fades the button in from the right over 800 ms.
            if (sp) {
                YoYo.with(Techniques.FadeInRight).duration(800)
                        .playOn(switching_platform);
                switching_platform.setVisibility(View.VISIBLE);

            } else if (AuthorityBean.getInstance().getAuthority() != null
                    && AuthorityBean.getInstance().getAuthority().getContent() != null
                    && AuthorityBean.getInstance().getAuthority().getContent().getCompany() != null) {
                // The fallback shows the button without animation when the cached authority has a
                // company.
                switching_platform.setVisibility(View.VISIBLE);
            }
            // The role-selection row appears only when more than one employee role qualified,
            // since a single role leaves nothing to switch between.
            if (jues > 1) {
                pcb_juese.setVisibility(View.VISIBLE);
            } else {
                pcb_juese.setVisibility(View.GONE);
            }
        } else {
            switching_platform.setVisibility(View.GONE);
        }
        // In "mian" mode the button opens the role menu in place; otherwise it opens MainActivity
        // and finishes this host.
        switching_platform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (typeModular.equals("mian")) {
                    GetUserRoleMenu.getMenu(getActivity());
                } else {
                    AppConfig.getStartActivityIntent(getActivity(),
                            "com.example.lovec.vintners.ui.MainActivity_");
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // This check runs before the sign-in gate. A signed-out tap therefore still opens
        // enterprise creation, and a signed-in tap also reaches the UiHelper.startMain branch
        // further down.
        if (view.getId() == R.id.activitypersonalcenter_qiyeruzhu) {
            AppConfig.getStartActivityIntent(getActivity(), "com.example.jswcrm.ui.CreateEnterpriseActivity");
        }
        // The dialog is built on every tap but shown only for the contact-support row.
        final MaterialDialog dialog = new MaterialDialog(context);
        // Every row below requires a signed-in user; otherwise PromptLogin shows its login prompt.
        if (JudgeSignIn.judge(getActivity())) {
            int i = view.getId();
            if (i == R.id.activitypersonalcenter_income) {//我的收益
                AppConfig.getStartActivityIntent(getActivity(), "com.example.lovec.vintners.ui.ActivityMyIncome_");
            } else if (i == R.id.activitypersonalcenter_feedbacks) {//问题反馈
                AppConfig.getStartActivityIntent(getActivity(), "com.example.lovec.vintners.ui.ActivityFeedback_");
            } else if (i == R.id.activitypersonalcenter_collection) {//我的收藏
                AppConfig.getStartActivityIntent(getActivity(), "com.example.lovec.vintners.ui.ActivityCollection");
            } else if (i == R.id.activitypersonalcenter_msg) {//我的消息
                AppConfig.getStartActivityIntent(getActivity(), "com.example.lovec.vintners.ui.ActivityMyMessage");
            } else if (i == R.id.activitypersonalcenter_feedback) {//联系客服
                // The first button ("取消") only dismisses the dialog. The second ("确定") runs
                // callTask and then dismisses it.
                dialog.content("是否联系客服")
                        .btnText("取消", "确定")
                        .showAnim(bas_in)
                        .dismissAnim(bas_out)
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
                                callTask();
                                dialog.dismiss();
                            }
                        });
            } else if (i == R.id.activitypersonalcenter_audit) {//资质审核
                Intent intent1 = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("status", 101);
                intent1.putExtras(bundle);
                AppConfig.getStartActivityIntent(getActivity(), "com.example.lovec.vintners.ui.ScanQRCodeActivity_", intent1);
            } else if (i == R.id.activitypersonalcenter_qiyeruzhu) {//企业入驻
                UiHelper.startMain(getActivity());
            } else if (i == R.id.activitypersonalcenter_update) {//检测更新
                UpdateApp.getInstance().update(getActivity(), true);
            } else if (i == R.id.activitypersonalcenter_juese) {//身份类型
                // Role selection receives the current module type, and the host activity is
                // finished so the role screen replaces it.
                Intent intent = new Intent();
                Bundle bundle1 = new Bundle();
                bundle1.putString("typeModular",typeModular);
                intent.putExtras(bundle1);
                AppConfig.getStartActivityIntent(getActivity(), "com.example.lovec.vintners.ui.RoleSelectionActivity_",intent);
                getActivity().finish();
            }
        } else {
            PromptLogin.popUpLoding(getActivity());
        }
    }

    /**
     * Dials right away when CALL_PHONE is already held. Otherwise it shows the rationale and asks
     * for it; after a grant, the annotation makes EasyPermissions run this method again.
     */
    @AfterPermissionGranted(RC_CALL_PHONE)
    public void callTask() {
        // Check that we have the call permission
        if (EasyPermissions.hasPermissions(getActivity(),
                Manifest.permission.CALL_PHONE)) {
            callPhone();
        } else {
            // Request the call permission
            EasyPermissions.requestPermissions(
                    this,
                    "拨打电话需要授权",
                    RC_CALL_PHONE,
                    Manifest.permission.CALL_PHONE);
        }

    }

    /**
     * Forwards the result to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied and reruns the annotated method when the permission was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);

        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions,
                grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // EasyPermissions runs callTask again after the grant, and that places the call.
    }

    /**
     * A denial only shows a long toast; no call is placed.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Toast.makeText(getActivity(), "由于您授权失败，无法拨打电话。",
                Toast.LENGTH_LONG).show();
    }

    /**
     * ACTION_CALL dials straight away without the dialer's confirmation step, which is why the
     * CALL_PHONE permission is needed.
     */
    void callPhone() {
        Intent intents = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:4000000000");
        intents.setData(data);
        startActivity(intents);
    }
    /**
     * The receivers are kept as fields so the same instances that initAfter registers can be
     * unregistered in onDestroyView.
     */
    private BroadcastReceiver refreshSignIn = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppConfig.getStartActivityIntent(getActivity(),
                    "com.example.lovec.vintners.service.ServiceLoding_");
        }
    };
    /**
     * Each "RefreshUI" broadcast requests staff info again; the reply updates the header through
     * message 104.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getStaff_info();
        }
    };

    /**
     * Network replies arrive here with their JSON body as msg.obj. Code 103 is parsed as an
     * Authority and shown; code 104 is parsed as a Staff. Any other code is handled only by the
     * base class.
     */
    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        if (msg.what == 103) {
            Gson gson = new Gson();
            Authority authority = gson.fromJson(msg.obj
                    .toString(), Authority.class);
            employeeUiThread(authority);
        } else if (msg.what == 104) {
            Gson gson = new Gson();
            Staff staff = gson.fromJson(msg.obj
                    .toString(), Staff.class);
            // The staff record is cached before it is displayed, so the next onResume can replay
            // it without a request.
            MyStaffinfo.getInstance().setStaff(staff);
            getStaff_infoUiThread(staff);
        }
    }

    public void signOut(View view) {
        AppConfig.getStartActivityIntent(getActivity(), "com.example.lovec.vintners.ui.ActivityPersonalSettings_");
    }

    /**
     * The company row acts only when staff with department info is loaded, and sends the
     * department uid as "userId". The department and colleague rows open the same list screen,
     * distinguished by their "type" extra.
     */
    @Override
    public void onComplete(RippleView rippleView) {
        int i = rippleView.getId();
        if (i == R.id.oa_company && staffs != null && staffs.getContent().getDepartment_info() != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("type", "CompanyProfileFragment");
            bundle.putString("userId", staffs.getContent().getDepartment_info()
                    .getUid() + "");
            bundle.putString("appKey", "YOUR_APP_KEY");
            bundle.putString("name", staffs.getContent().getName());
            intent.putExtras(bundle);
            AppConfig.getStartActivityIntent(getActivity(), "com.evronia.contact.ContactProfileActivity_", intent);
        } else if (i == R.id.oa_department) {
            Intent intent1 = new Intent();
            Bundle bundle1 = new Bundle();
            bundle1.putString("type", "department");
            intent1.putExtras(bundle1);
            AppConfig.getStartActivityIntent(getActivity(), "com.brirerix.DepartmentColleagueListActivity_", intent1);
        } else if (i == R.id.oa_colleague) {
            Intent intent2 = new Intent();
            Bundle bundle2 = new Bundle();
            bundle2.putString("type", "colleague");
            intent2.putExtras(bundle2);
            AppConfig.getStartActivityIntent(getActivity(), "com.brirerix.DepartmentColleagueListActivity_", intent2);
        }
    }

    /**
     * Sends a token-authenticated request; onHandleMessage receives the reply under code 104.
     */
    void getStaff_info() {
        myStringRequest("http://203.0.113.10:37777/jsw_api/public/app/staff_info", MyToken.getInstance().getToken(),
                104);
    }

    /**
     * Ignores a null staff or null content. Otherwise it caches the content in StaffInfo, keeps it
     * in staffs, and overwrites the header text.
     */
    void getStaff_infoUiThread(Staff staff) {
        if (staff != null && staff.getContent() != null) {
            StaffInfoContent staffInfos = staff.getContent();
            StaffInfo.getInstance().setInfoContent(staffInfos);
            this.staffs = staff;
            if (staffs != null && staffInfos != null) {
                // Outside test builds, this adds the staff's post code as a push tag, passing
                // post_id as the call's sequence argument.
                if (!BridgeHelper.isTest) {
                    JPushInterface.addTags(getApplicationContext(), staff
                                    .getContent().getPost_id(),
                            Collections.singleton(staff.getContent().getPost_code()));
                }
                tv_userName.setText((staffInfos.getName() == null) ? ""
                        : staffInfos.getName());

                if (staffInfos.getDepartment_info() != null
                        && staffInfos.getPost_info() != null) {
                    // Missing department or post names become empty parts, so department "Sales"
                    // with no post name reads "Sales  ".
                    tv_userGrade.setText(((staffInfos.getDepartment_info().getName() == null) ? ""
                            : staffInfos.getDepartment_info().getName())
                            + "  "
                            + ((staffInfos.getPost_info().getName() == null) ? ""
                            : staffInfos.getPost_info().getName()));
                }
                if (staffInfos.getCompany_info() != null) {
                    comapny_name.setText(staffInfos.getCompany_info()
                            .getCompany_name());
                }
                // The company views are shown even without company info; in that case the name
                // keeps whatever text it had before.
                comapny_name.setVisibility(View.VISIBLE);
                company_staff.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Sends a token-authenticated request; onHandleMessage receives the reply under code 103 and
     * passes it to employeeUiThread.
     */
    void getEmployee() {
        myStringRequest("http://203.0.113.10:37777/api/employee",MyToken.getInstance().getToken(),
                103);
    }

    /**
     * Stores the authority in the field and the AuthorityBean singleton, even when it is null. It
     * then saves the company locally, loads the avatar, applies founder styling and sets the
     * multi-post badge, in that order.
     */
    void employeeUiThread(Authority eif) {
        employeeInformation = eif;
        AuthorityBean.getInstance().setAuthority(eif);
        // When employee content exists, the sign-in label is shown and the enterprise row stays
        // hidden.
        if (eif != null && eif.getContent() != null) {
            tv_signin.setVisibility(View.VISIBLE);
            pcb_qiyeruzhu.setVisibility(View.GONE);
        }
        // Any exception raised while reading or writing the local company table is printed, and
        // the avatar and header steps below still run.
        try {
            BaseDao<CompanyNameDB, String> cDao = new BaseDaoImpl<>(
                    getActivity(), CompanyNameDB.class);
            List<CompanyNameDB> content = cDao.getDao().queryForAll();
            CompanyNameDB companyNameDB = new CompanyNameDB();
            // A company the user owns takes precedence; otherwise the uid and name come from the
            // employee's company.
            if (eif.getContent().getCompany() != null) {
                companyNameDB.setUid(eif.getContent().getCompany()
                        .getCompanyUUID());
                companyNameDB.setcName(eif.getContent().getCompany()
                        .getName());
            } else {
                companyNameDB.setUid(eif.getContent().getEmployee()
                        .getCompany_uuid());
                companyNameDB.setcName(eif.getContent().getEmployee().getCompany_info().getCompany_name());
            }
            // Both branches end with exactly one stored row, holding the current company.
            if (content != null && content.size() > 0) {
                // Keep a single stored company: clear old rows first
                cDao.getDao().deleteBuilder().delete();
                cDao.getDao().create(companyNameDB);
            } else {
                cDao.getDao().create(companyNameDB);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without both the company and staff uuids, the avatar comes from the head URL plus the
        // user's uid. Otherwise it comes from a storage path: company "c1" with staff "s9" gives
        // ".../c1/face/s9.png".
        if (eif == null || eif.getContent() == null  || eif.getContent().getEmployee() == null ||
                eif.getContent().getEmployee().getCompany_uuid() == null || eif.getContent().getEmployee().getStaff_uuid() == null) {
            MyApplication.setGetNoCache(context,HttpUrl.ForumDetailedHead+UserInformation.
                    getInstance().getUserInformationContent().getUid(),iv_userHeadImg, R.mipmap.morenhead);
        } else {
            String url = "http://storage.example/"
                    + eif.getContent().getEmployee().getCompany_uuid() + "/face/"
                    + eif.getContent().getEmployee().getStaff_uuid() + ".png";
            MyApplication.setGetNoCache(context,url,iv_userHeadImg, R.mipmap.morenhead);
        }
        // For a company owner, the header shows the operator name, the grade "公司创始人" with the
        // founder icon, and the company name. This replaces any staff text written earlier.
        if (eif != null && eif.getContent() != null && eif.getContent().getCompany() != null) {
            BusinessCompanyContent companyContent = eif.getContent()
                    .getCompany();
            tv_userName.setText((companyContent.getOperName() == null) ? ""
                    : companyContent.getOperName());
            tv_userGrade.setText("公司创始人");
            Drawable drawable1 = getResources().getDrawable(R.drawable.grzx_chuangshiren);
            // setCompoundDrawables draws a drawable using the bounds it already has, so the bounds
            // are set to the drawable's minimum size first.
            drawable1.setBounds(0, 0,  drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            tv_userGrade.setCompoundDrawables(drawable1, null, null, null);
            tv_userGrade.setCompoundDrawablePadding(5);
            comapny_name.setText(companyContent.getName());
            comapny_name.setVisibility(View.VISIBLE);
            company_staff.setVisibility(View.VISIBLE);
        }
        // The multi-post badge appears only when the employee has more than one office entry: two
        // entries show it, one hides it.
        if (eif != null && eif.getContent() != null && eif.getContent().getEmployee() != null &&
                 eif.getContent().getEmployee().getOffice() != null && eif.getContent().getEmployee().getOffice().size() > 1) {
            personalcenter_duogang.setVisibility(View.VISIBLE);
        } else {
            personalcenter_duogang.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the header from the cache by calling onResume directly, then requests employee data
     * again. It ends the refresh spinner at once, so the network reply updates the views later
     * through message 103.
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        onResume();
        getEmployee();
        mPullToRefreshScrollView.onRefreshComplete();
    }
}
