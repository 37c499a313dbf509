/*
 * Shows the founder's company dashboard, built through BasePhotoActivitys' getLayoutResource and
 * initAfter hooks. initData fills the avatar, operator name, company name and creation date from
 * the AuthorityBean singleton. It falls back to the user's avatar when company details are
 * missing. Management entries are shown according to the company levels, and taps on them are
 * routed in onComplete. Tapping the avatar opens a FounderBean popup, and photo results from the
 * base class are forwarded to it. The platform-switch button and the back key both open
 * MainActivity_ and finish this screen.
 */
package com.example.lovec.vintners.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.example.base_library.AppConfig;
import com.example.base_library.BasePhotoActivitys;
import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.authority.authent.authority.Authority;
import com.example.base_library.http.HttpUrl;
import com.example.base_library.userInfo.UserInformation;
import com.example.base_library.utils.TimeUtil;
import com.example.cloudlibrary.ui.SalesTargetActivity;
import com.example.control_library.Iamgshape.RoundImageView;
import com.example.jswcrm.MyApplication;
import com.example.jswcrm.ui.CRMSettingsActivity;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.FounderBean;
import com.example.oa.statichelper.UiHelper;
import com.jph.takephoto.model.TResult;

import java.util.ArrayList;

public class FounderActivity extends BasePhotoActivitys implements RippleView.OnRippleCompleteListener {
    public RoundImageView user_headImg;
    TextView userNmae;
    TextView company_name;
    TextView creation_time;
    RippleView company_management;//公司管理
    RippleView member_management;//成员管理
    RippleView crm_management;//CRM管理
    RippleView oa_management;//OA管理
    RippleView supplier_management;//供应商管理
    RippleView warehouse_management;//仓库管理
    RippleView target_management;//目标管理
    RippleView one_key_binding;//一键绑定店
    ImageView switching_platform;
    Authority eif;
    /**
     * A new instance is created on each avatar tap. takeSuccess forwards results only after at
     * least one tap.
     */
    FounderBean founderBean;
    @Override
    public int getLayoutResource() {
        return R.layout.activity_founder;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        user_headImg = (RoundImageView) getView(R.id.user_headImg);
        user_headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The inherited mHandler is handed to FounderBean along with this activity.
                founderBean = new FounderBean(FounderActivity.this, mHandler);
                founderBean.popBox();
            }
        });
        userNmae = (TextView) getView(R.id.userNmae);
        company_name = (TextView) getView(R.id.company_name);
        creation_time = (TextView) getView(R.id.creation_time);
        company_management = (RippleView) getView(R.id.company_management);
        company_management.setOnRippleCompleteListener(this);
        member_management = (RippleView) getView(R.id.member_management);
        member_management.setOnRippleCompleteListener(this);
        crm_management = (RippleView) getView(R.id.crm_management);
        crm_management.setOnRippleCompleteListener(this);
        oa_management = (RippleView) getView(R.id.oa_management);
        oa_management.setOnRippleCompleteListener(this);
        warehouse_management = (RippleView) getView(R.id.warehouse_management);
        warehouse_management.setOnRippleCompleteListener(this);
        target_management = (RippleView) getView(R.id.target_management);
        target_management.setOnRippleCompleteListener(this);
        supplier_management = (RippleView) getView(R.id.supplier_management);
        supplier_management.setOnRippleCompleteListener(this);
        one_key_binding = (RippleView) getView(R.id.One_key_binding);
        one_key_binding.setOnRippleCompleteListener(this);
        // These five entries start hidden. Company, member and warehouse management stay visible
        // whatever the levels are.
        crm_management.setVisibility(View.GONE);
        oa_management.setVisibility(View.GONE);
        target_management.setVisibility(View.GONE);
        supplier_management.setVisibility(View.GONE);
        one_key_binding.setVisibility(View.GONE);
        // Levels add up: [0, 2] shows CRM, OA and target management plus one-key binding. Unknown
        // levels are ignored, and a null list leaves all five hidden.
        if (AuthorityBean.getInstance().getAuthority().getContent().getCompanyLevels() != null) {
            ArrayList<Integer> companyLevels = AuthorityBean.getInstance().getAuthority().getContent().getCompanyLevels();
            for (Integer companyLevel : companyLevels) {
                switch (companyLevel) {
                    case 0:
                        crm_management.setVisibility(View.VISIBLE);
                        oa_management.setVisibility(View.VISIBLE);
                        target_management.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        supplier_management.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        one_key_binding.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        }

       switching_platform = (ImageView) getView(R.id.switching_platform);
       switching_platform.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               MainActivity_.intent(FounderActivity.this).start();
               // finish removes this screen, so back from MainActivity_ does not return here.
               finish();
           }
       });
       initData();
    }
    public void initData() {
        eif = AuthorityBean.getInstance().getAuthority();
        // The company face image under its UUID is preferred. Otherwise the user's avatar is
        // loaded by uid, and R.mipmap.morenhead is the placeholder in both cases.
        if (eif != null && eif.getContent() != null && eif.getContent().getCompany() != null && eif.getContent().getCompany().getCompanyUUID() != null) {
            // The company UUID is used twice, as the folder and as the PNG file name.
            String url = "http://storage.vendor.example/" + eif.getContent().getCompany().getCompanyUUID() + "/face/" + eif.getContent().getCompany().getCompanyUUID() + ".png";
            MyApplication.setGetNoCache(this, url, user_headImg, R.mipmap.morenhead);
        } else if (UserInformation.getInstance().getUserInformationContent() != null) {
            MyApplication.setGetNoCache(this, HttpUrl.ForumDetailedHead + UserInformation.getInstance().getUserInformationContent().getUid(), user_headImg, R.mipmap.morenhead);
        }
        // These lines run only when authority, content and company are all present.
        if (eif != null && eif.getContent() != null && eif.getContent().getCompany() != null) {
            userNmae.setText(eif.getContent().getCompany().getOperName());
            company_name.setText(eif.getContent().getCompany().getName());
            // The start date is formatted by TimeUtil and shown after the "创建时间：" label.
            creation_time.setText("创建时间：" + TimeUtil.getInstance().getDateToString(eif.getContent().getCompany().getStartDate()));
        }

    }
    @Override
    public void onComplete(RippleView rippleView) {
        int id = rippleView.getId();
        // Only five ids have a branch. Taps on warehouse, supplier and one-key binding entries
        // reach none of them and do nothing here.
        if (id == R.id.company_management) {// 公司管理
            // The target screens are opened by fully qualified class name through AppConfig.
            AppConfig.getStartActivityIntent(this, "com.example.cloudlibrary.ui.founder.CompanyManagementActivity");
        } else if (id == R.id.member_management) {// 成员管理
            AppConfig.getStartActivityIntent(this, "com.example.cloudlibrary.ui.founder.MemberManagementActivity");
        } else if (id == R.id.crm_management) {// crm管理
            openActivity(CRMSettingsActivity.class);
        } else if (id == R.id.oa_management) {// OA设置
            UiHelper.newFlowLists(this);
        } else if (id == R.id.target_management) {// 目标规划
            Bundle bundle = new Bundle();
            // The "level" extra set to "company" is passed to SalesTargetActivity.
            bundle.putString("level", "company");
            openActivity(SalesTargetActivity.class, bundle);
        }
    }
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        if (founderBean != null) {
            // The result is passed on with the "face" key.
            founderBean.takeSuccess(result,"face");
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppConfig.getStartActivityIntent(this,"com.example.lovec.vintners.ui.MainActivity_");
            finish();
            // super is not called for back, so the default back handling does not run; the screen
            // is replaced by MainActivity_ instead.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
