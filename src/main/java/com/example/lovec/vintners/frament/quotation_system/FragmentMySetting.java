/*
 * Shows the account screen of the quotation system. After the content view is bound, it fills the
 * company name and verification status from the shared authentication result. Taps on six views
 * lead to personal data, registration data, comment history, addresses, a support call, or closing
 * the host activity. The support call runs hotLineCall, which shows a confirm dialog, then
 * callTask, which either dials or asks EasyPermissions for CALL_PHONE. The permission result comes
 * back through onRequestPermissionsResult, and a grant reruns callTask.
 */
package com.example.lovec.vintners.frament.quotation_system;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.base_library.authority.authent.AuthenticationResult;
import com.example.base_library.authority.authent.GetAuthenticationResult;
import com.example.control_library.Iamgshape.RoundImageView;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.ui.ActivityPersonalData_;
import com.example.lovec.vintners.ui.quotation_system.AddressActivity_;
import com.example.lovec.vintners.ui.quotation_system.CommentHistoryActivity_;
import com.example.lovec.vintners.ui.quotation_system.UserAuthDataActivity_;
import com.example.lovec.vintners.ui.quotation_system.base.BaseFragment;
import com.flyco.animation.BounceEnter.BounceEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Description ：我的
 */

public class FragmentMySetting extends BaseFragment implements EasyPermissions.PermissionCallbacks {

    RoundImageView head_img;
    TextView tv_companyName;
    //等级
    TextView tv_level;
    //认证
    TextView tv_auth;
    /**
     * Read once in initVews and may be null, so each access to it there is guarded.
     */
    AuthenticationResult authenticationResult;
    MyApplication myApplication;

    /**
     * Kept in a field so the button listeners created in hotLineCall can dismiss the same dialog
     * instance.
     */
    private MaterialDialog mDialog;

    public static FragmentMySetting newInstance() {
        FragmentMySetting fragmentHome = new FragmentMySetting();
        return fragmentHome;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_my_setting;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        // Binding the content view installs the doOnClick listeners on the six ids listed on that
        // method.
        ButterKnife.bind(this, getContentView());
        initVews();

    }

    void initVews() {
        myApplication = (MyApplication) getActivity().getApplication();
        authenticationResult = GetAuthenticationResult.getInstance().getAuthenticationResult();
        tv_companyName = (TextView) findViewById(R.id.user_name);
        tv_level = (TextView) findViewById(R.id.user_level);
        tv_auth = (TextView) findViewById(R.id.user_register);
        head_img = (RoundImageView) findViewById(R.id.user_avastar);
        // Each null check leaves the layout's default text in place when the result, its content,
        // the company name or the status is missing, or when a view id is absent from the layout.
        if (authenticationResult != null) {
            if (authenticationResult.getContent() != null) {
                if (authenticationResult.getContent().getCompanyName() !=null && tv_companyName != null)
                        tv_companyName.setText(authenticationResult.getContent().getCompanyName());
                // A status of 1 shows 已认证; any other value, such as 0 or 2, shows 等待认证.
                if (authenticationResult.getContent().getStatus() != null && tv_auth != null)
                    tv_auth.setText(authenticationResult.getContent().getStatus()==1? "已认证":"等待认证");
            }

        }
    }

    /**
     * These are the same six ids the ViewBinder attaches listeners to, and each one has its own
     * case below.
     */
    @OnClick({R.id.user_avastar, R.id.user_register_data, R.id.user_comment_layout, R.id.user_address_layout, R.id.user_back_main, R.id.hot_line_layout})
    public void doOnClick(View view) {
        switch (view.getId()) {
            case R.id.user_avastar:
                ActivityPersonalData_.intent(this).start();//个人资料
                break;
            case R.id.user_register_data:
                openActivity(UserAuthDataActivity_.class);//注册资料
                break;
            case R.id.user_comment_layout:
                CommentHistoryActivity_.intent(getActivity()).start();//评价记录
                break;
            case R.id.user_address_layout:
                openActivity(AddressActivity_.class);//收货地址
                break;
            case R.id.hot_line_layout:
                hotLineCall();//联系客服
                break;
            // Finishes the hosting activity rather than removing only this fragment.
            case R.id.user_back_main:
                getActivity().finish();//返回
                break;
        }
    }

    public void hotLineCall() {
        mDialog = new MaterialDialog(getActivity());
        mDialog.content("是否联系客服")
                .btnText("取消", "确定")
                .showAnim(new BounceEnter())
                .dismissAnim(new SlideBottomExit())
                .show();

        // The first listener belongs to the left 取消 button and only dismisses. The second, for
        // 確定's counterpart 确定, starts the permission check and call, then dismisses.
        mDialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        mDialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        callTask();
                        mDialog.dismiss();

                    }
                }
        );//--------联系客服

    }

    static final int RC_CALL_PHONE = 257;

    @AfterPermissionGranted(RC_CALL_PHONE)
    public void callTask() {
        if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CALL_PHONE)) {
            // Have permission, do the thing!
            callPhone();
        } else {
            // Request one permission
            EasyPermissions.requestPermissions(this, "拨打电话需要授权", RC_CALL_PHONE,
                    Manifest.permission.CALL_PHONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions triggers onPermissionsGranted or onPermissionsDenied, and
        // after a grant it also reruns callTask.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // EasyPermissions runs callTask again after the grant, and that places the call.
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Shown when CALL_PHONE is refused, so the dialog's 确定 then leads to no call.
        Toast.makeText(getActivity(), "由于您授权失败，无法拨打电话。", Toast.LENGTH_LONG).show();
    }

    void callPhone() {
        // ACTION_CALL dials at once without the dialer's confirmation, which is why CALL_PHONE
        // must be held before this runs.
        Intent intents = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + "4000000000");
        intents.setData(data);
        startActivity(intents);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // dismissDialogLoading runs on both hide and show, before the superclass handles the
        // change.
        dismissDialogLoading();
        super.onHiddenChanged(hidden);
    }

}
